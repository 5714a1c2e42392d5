package com.jaltevio.myaccount.ui.myaccount

import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * Closed set of actions from the account screen. Because it is sealed, a when over it must cover
 * every subtype, so adding one forces each handler to be updated.
 */
sealed class MyAccountAction {
    data class OpenSubscription(val trigger: SubscriptionTrigger) : MyAccountAction()
    data class OpenShareApp(val shareText: String) : MyAccountAction()
    data object OpenLoginOrRegister : MyAccountAction()
    data object OpenPrivacyPolicy : MyAccountAction()
    data object OpenMoreInfo : MyAccountAction()
    data object OpenAiNotice : MyAccountAction()
    data object OpenFeedback : MyAccountAction()
    data object OpenTermsConditions : MyAccountAction()
    data object OpenManage : MyAccountAction()
    data object OpenDevOptions : MyAccountAction()
    /**
     * Carries the new switch state rather than toggling the stored one.
     */
    data class SetNotificationsEnabled(val isChecked: Boolean) : MyAccountAction()
    data object OpenDarkModeDialog : MyAccountAction()
    data object OpenMyReadingHistory : MyAccountAction()

    data object Logout : MyAccountAction()
    data object VersionClicked : MyAccountAction()

    data object OpenAlreadyVerifiedAccount : MyAccountAction()

    data object OpenMyPrivacy : MyAccountAction()
    data object AlreadyPremiumUser : MyAccountAction()
    data object OpenMyDetails : MyAccountAction()
    data object HandleAccountDeleted : MyAccountAction()
}
