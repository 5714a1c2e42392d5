/*
 * Snapshot the account screen renders; currentAppVersion has no default, so every construction
 * must supply it.
 */
package com.jaltevio.myaccount.ui.myaccount

import com.jaltevio.domain.model.auth.UserInfo

data class MyAccountUiState(
    val userInfo: UserInfo = UserInfo.EMPTY,
    val devMode: DevMode = DevMode(),
    val isNotificationEnabled: Boolean = false,
    val currentAppVersion: String,
    val isSubscribeEnabled: Boolean = false,
    val isSubscribed: Boolean = false,
) {
    /**
     * This nested DevMode, not the package-level tap counter, is what devMode's default builds.
     */
    data class DevMode(
        val isEnabled: Boolean = false,
        val apiEndPoint: String = "",
    )
}
