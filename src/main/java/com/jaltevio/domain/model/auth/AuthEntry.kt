package com.jaltevio.domain.model.auth

/**
 * The SSO screen to open instead of the SSO entry.
 */
sealed class AuthEntry {
    data object LoginEmail : AuthEntry()
    data class AccountCreated(val email: String) : AuthEntry()
}
