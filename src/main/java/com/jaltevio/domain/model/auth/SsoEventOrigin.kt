package com.jaltevio.domain.model.auth

import java.io.Serializable

/**
 * Where the SSO flow was started from; Serializable so that it travels in navigation bundles.
 */
sealed class SsoEventOrigin : Serializable {
    data class MyAccount(val trigger: Trigger) : SsoEventOrigin()
}
