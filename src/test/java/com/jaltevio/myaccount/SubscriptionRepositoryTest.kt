/*
 * Checks that SubscriptionRepository follows the BillingService object only when the flavor has
 * subscriptions. With the flag on, refresh and restore reflect what billing reports, and linkUser
 * reaches the service. With the flag off, purchases and linking never get through. BillingService
 * is a process-wide singleton, so its purchase is cleared after each test.
 */
package com.jaltevio.myaccount

import android.net.Uri
import billing.BillingService
import config.FlavorConfigurable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.SubscriptionSharedPref
import subscription.SubscriptionInternalAccessor
import subscription.SubscriptionRepository

@RunWith(RobolectricTestRunner::class)
class SubscriptionRepositoryTest {
    private val uri = Uri.parse("https://store.test/subscriptions")

    /**
     * The preferences object and the internal accessor share one SubscriptionSharedPref built on
     * Robolectric's application. The flag goes into FlavorConfigurable.
     */
    private fun repository(hasSubscription: Boolean): SubscriptionRepository {
        val pref = SubscriptionSharedPref(RuntimeEnvironment.getApplication())
        return SubscriptionRepository(FlavorConfigurable(hasSubscription), pref, SubscriptionInternalAccessor(pref))
    }

    /**
     * Only the purchase can be cleared, because linkedUser has a private setter. For that reason
     * the second test compares against its own id, "user-2", rather than expecting null.
     */
    @After
    fun reset() = BillingService.purchase(null)

    @Test
    fun followsTheBillingService() = runBlocking {
        val repository = repository(hasSubscription = true)
        // Before any purchase, a refresh yields not subscribed and no manage URI.
        repository.refreshSubscription()
        assertFalse(repository.isSubscribed())
        assertNull(repository.getManageUri())

        BillingService.purchase(uri)
        // The purchase is picked up through restorePurchases. After that, isSubscribed, the flow's
        // first value and the manage URI all agree.
        repository.restorePurchases()
        assertTrue(repository.isSubscribed())
        assertTrue(repository.observeSubscription().first())
        assertEquals(uri, repository.getManageUri())

        repository.linkUser("user-1")
        assertEquals("user-1", BillingService.linkedUser)
    }

    @Test
    fun flavorWithoutSubscriptionSkipsTheBillingService() = runBlocking {
        val repository = repository(hasSubscription = false)
        // The purchase is made before refresh and restore. If the billing service were consulted,
        // the result would be subscribed, so the false results show that the flavor flag gates it.
        BillingService.purchase(uri)
        repository.refreshSubscription()
        repository.restorePurchases()
        repository.linkUser("user-2")
        assertFalse(repository.isSubscribed())
        assertFalse(repository.observeSubscription().first())
        assertFalse(BillingService.linkedUser == "user-2")
    }
}
