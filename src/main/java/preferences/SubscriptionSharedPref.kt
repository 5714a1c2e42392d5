package preferences

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The last subscription state that the billing service answered: subscribed while a manage URI is
 * stored (putString with null removes it).
 */
class SubscriptionSharedPref @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("subscription", Context.MODE_PRIVATE)

    fun getSubscribed(): Boolean = prefs.contains(KEY_MANAGE_URI)

    fun getManageUri(): Uri? = prefs.getString(KEY_MANAGE_URI, null)?.let(Uri::parse)

    fun setSubscription(manageUri: Uri?) {
        prefs.edit().putString(KEY_MANAGE_URI, manageUri?.toString()).apply()
    }

    private companion object {
        const val KEY_MANAGE_URI = "manage_uri"
    }
}
