package domain

import android.net.Uri
import kotlinx.coroutines.flow.Flow

interface SubscriptionService {
    fun observeSubscription(): Flow<Boolean>
    suspend fun refreshSubscription()
    fun isSubscribed(): Boolean
    suspend fun linkUser(userID: String)
    suspend fun restorePurchases()
    suspend fun getManageUri(): Uri?
}
