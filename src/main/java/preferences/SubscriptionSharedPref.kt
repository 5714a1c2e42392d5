package preferences

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The last subscription state that the billing service answered.
 */
class SubscriptionSharedPref @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("subscription", Context.MODE_PRIVATE)

    fun getSubscribed(): Boolean = prefs.getBoolean(KEY_SUBSCRIBED, false)

    fun getManageUri(): Uri? = prefs.getString(KEY_MANAGE_URI, null)?.let(Uri::parse)

    fun setSubscription(manageUri: Uri?) {
        prefs.edit().putBoolean(KEY_SUBSCRIBED, manageUri != null).putString(KEY_MANAGE_URI, manageUri?.toString()).apply()
    }

    private companion object {
        const val KEY_SUBSCRIBED = "subscribed"
        const val KEY_MANAGE_URI = "manage_uri"
    }
}
