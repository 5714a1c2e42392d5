/*
 * Lists the one-off requests the account screen can raise: mostly navigation targets, plus account
 * deletion, already-premium status and a notification permission prompt.
 */
package com.jaltevio.myaccount.ui.myaccount

enum class MyAccountEventType {
    AccountDeleted,
    OpenRegistrationLogin,
    OpenMyDetails,
    OpenMyReadingHistory,
    OpenEuPrivacyConsent,
    OpenUsPrivacyOptInOptOut,
    OpenAiNotice,
    OpenTermsAndConditions,
    OpenPrivacyPolicy,
    OpenFeedback,
    AlreadyPremiumUser,
    OpenManageActiveSubscriptions,
    OpenAppShareOptions,
    OpenSubscriptionForm,
    OpenDarkModeDialog,
    OpenDevOptions,
    OpenAlreadyVerifiedAccount,
    OpenMoreInfo,
    RequestNotificationsPermission,
}
