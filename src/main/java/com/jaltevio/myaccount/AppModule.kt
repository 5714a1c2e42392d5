package com.jaltevio.myaccount

import config.FlavorConfigurable
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import preferences.SubscriptionSharedPref
import subscription.SubscriptionInternalAccessor
import subscription.SubscriptionRepository

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun subscriptionRepository(
        flavorConfigurable: FlavorConfigurable,
        subscriptionSharedPref: SubscriptionSharedPref,
        subscriptionInternalAccessor: SubscriptionInternalAccessor,
    ): SubscriptionRepository = SubscriptionRepository(flavorConfigurable, subscriptionSharedPref, subscriptionInternalAccessor)
}
