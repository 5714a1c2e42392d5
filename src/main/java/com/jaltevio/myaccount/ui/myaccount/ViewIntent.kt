package com.jaltevio.myaccount.ui.myaccount

import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * Closed set of actions from the account screen. Because it is sealed, a when over it must cover
 * every subtype, so adding one forces each handler to be updated.
 */
internal sealed class ViewIntent {
    data class OpenSubscription(val trigger: SubscriptionTrigger) : ViewIntent()
    data class OpenShareApp(val shareText: String) : ViewIntent()
    data object OpenLoginOrRegister : ViewIntent()
    data object OpenPrivacyPolicy : ViewIntent()
    data object OpenMoreInfo : ViewIntent()
    data object OpenAiNotice : ViewIntent()
    data object OpenFeedback : ViewIntent()
    data object OpenTermsConditions : ViewIntent()
    data object OpenManage : ViewIntent()
    data object OpenDevOptions : ViewIntent()
    /**
     * Carries the new switch state rather than toggling the stored one.
     */
    data class SetNotificationsEnabled(val isChecked: Boolean) : ViewIntent()
    data object OpenDarkModeDialog : ViewIntent()
    data object OpenMyReadingHistory : ViewIntent()

    data object Logout : ViewIntent()
    data object VersionClicked : ViewIntent()

    data object OpenAlreadyVerifiedAccount : ViewIntent()

    data object OpenMyPrivacy : ViewIntent()
    data object AlreadyPremiumUser : ViewIntent()
    data object OpenMyDetails : ViewIntent()
    data object HandleAccountDeletedEvt : ViewIntent()
}
