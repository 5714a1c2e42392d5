/*
 * Implements SubscriptionService by delegating to an internal accessor and a preferences store.
 * Refresh, link and restore reach the accessor only when the flavor config reports subscription
 * support, and otherwise do nothing. Status and manage link are read from preferences, not the
 * accessor.
 */
package subscription

import android.net.Uri
import config.FlavorConfigurable
import domain.SubscriptionService
import kotlinx.coroutines.flow.Flow
import preferences.SubscriptionSharedPref

class SubscriptionRepository(
    private val flavorConfigurable: FlavorConfigurable,
    private val subscriptionSharedPref: SubscriptionSharedPref,
    private val subscriptionInternalAccessor: SubscriptionInternalAccessor,
) : SubscriptionService {

    /**
     * Unlike the actions below, this stream is not gated by the flavor check.
     */
    override fun observeSubscription(): Flow<Boolean> {
        return subscriptionInternalAccessor.observeSubscription()
    }

    override suspend fun refreshSubscription() {
        if (flavorConfigurable.hasSubscription()) {
            subscriptionInternalAccessor.refreshSubscription()
        }
    }

    override fun isSubscribed(): Boolean {
        return subscriptionSharedPref.getSubscribed()
    }

    override suspend fun linkUser(userID: String) {
        if (flavorConfigurable.hasSubscription()) {
            subscriptionInternalAccessor.linkUser(userID)
        }
    }

    override suspend fun restorePurchases() {
        if (flavorConfigurable.hasSubscription()) {
            subscriptionInternalAccessor.restorePurchases()
        }
    }

    /**
     * Nothing here suspends; the value comes straight from preferences.
     */
    override suspend fun getManageUri(): Uri? {
        return subscriptionSharedPref.getManageUri()
    }
}
