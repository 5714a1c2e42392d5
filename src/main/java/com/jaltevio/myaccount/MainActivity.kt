package com.jaltevio.myaccount

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import subscription.SubscriptionRepository

/**
 * Hosts the navigation graph, whose start destination is My Account.
 */
@AndroidEntryPoint(FragmentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The subscription is refreshed once, when the app starts.
        if (savedInstanceState == null) {
            lifecycleScope.launch { subscriptionRepository.refreshSubscription() }
        }
    }
}
