package navigation

import com.jaltevio.myaccount.R

/**
 * The navigation graph's action ids that the generated directions classes use.
 */
object NavActionIds {
    const val actionToProfile = R.id.action_to_profile
    const val actionToArticlesReadHistory = R.id.action_to_articles_read_history
    const val actionToFeedback = R.id.action_to_feedback
    const val actionToUsPrivacyDialog = R.id.action_to_us_privacy_dialog
    const val actionToDevOptions = R.id.action_to_dev_options
    const val actionToWebContent = R.id.action_to_web_content
    const val actionLoginEmail = R.id.action_login_email
    const val actionAccountCreated = R.id.action_account_created
    const val actionRegisterEmail = R.id.action_register_email
}
