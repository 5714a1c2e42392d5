package subscription

import billing.BillingService
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import preferences.SubscriptionSharedPref

/**
 * Talks to the billing service and records what it answers in SubscriptionSharedPref.
 */
@Singleton
class SubscriptionInternalAccessor @Inject constructor(private val subscriptionSharedPref: SubscriptionSharedPref) {
    private val subscribed = MutableStateFlow(subscriptionSharedPref.getSubscribed())

    fun observeSubscription(): Flow<Boolean> = subscribed

    suspend fun refreshSubscription() {
        val manageUri = BillingService.queryActiveSubscription()
        subscriptionSharedPref.setSubscription(manageUri)
        subscribed.value = manageUri != null
    }

    suspend fun linkUser(userID: String) {
        BillingService.linkUser(userID)
        refreshSubscription()
    }

    suspend fun restorePurchases() {
        refreshSubscription()
    }
}
