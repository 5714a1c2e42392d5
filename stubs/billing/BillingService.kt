/*
 * Stand-in for the app store's billing service, which is not rebuilt here. It answers unpaid: only a
 * test's own call to purchase makes it paid.
 */
package billing

import android.net.Uri

object BillingService {
    private var activeManageUri: Uri? = null

    var linkedUser: String? = null
        private set

    fun purchase(manageUri: Uri?) {
        activeManageUri = manageUri
    }

    /**
     * The manage URI of the active subscription, or null when nothing is paid.
     */
    fun queryActiveSubscription(): Uri? = activeManageUri

    fun linkUser(userID: String) {
        linkedUser = userID
    }
}
