package com.jaltevio.domain.model.auth

import userstatus.UserStatus

data class UserInfo(
    val status: UserStatus,
    val displayName: String = "",
    val accounts: List<String> = emptyList(),
    val avatarUrl: String = "",
    /**
     * The email of a registered account that is not verified yet.
     */
    val moreInfo: String = "",
) {
    companion object {
        val EMPTY = UserInfo(UserStatus.Unregistered)
    }
}
