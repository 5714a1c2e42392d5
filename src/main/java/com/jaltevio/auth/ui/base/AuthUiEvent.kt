/*
 * A closed set of auth UI events: checking an email, setting up social login for an origin, a
 * Google login tap carrying its repository, and opening the terms or the privacy policy.
 */
package com.jaltevio.auth.ui.base

import com.jaltevio.domain.model.auth.SsoEventOrigin
import login.LoginActivityRepository

sealed class AuthUiEvent {
    data class CheckEmailAddress(val emailAddress: String) : AuthUiEvent()
    data class SetupSocialLogin(val ssoEventOrigin: SsoEventOrigin) : AuthUiEvent()
    data class UserClickOnGoogleLogin(val loginActivityRepository: LoginActivityRepository) : AuthUiEvent()
    data object OpenTerms : AuthUiEvent()
    data object OpenPrivacyPolicy : AuthUiEvent()
}
