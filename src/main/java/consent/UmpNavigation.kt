package consent

import android.app.Activity
import consentplatform.ConsentPlatform
import javax.inject.Inject

class UmpNavigation @Inject constructor(private val activity: Activity) {
    /**
     * Shows the consent form; unless forced, only where consent applies and is not answered yet.
     */
    fun showPrivacyConsent(force: Boolean) {
        if (force || ConsentPlatform.isConsentRequired(activity) && !ConsentPlatform.hasAnswer(activity)) {
            ConsentPlatform.showConsentForm(activity)
        }
    }
}
