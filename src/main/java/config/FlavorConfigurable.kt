package config

import android.content.Context
import com.jaltevio.myaccount.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The build flavor's switch for subscriptions, read from the flavor's resources.
 */
class FlavorConfigurable(val isSubscribeEnabled: Boolean) {
    @Inject constructor(@ApplicationContext context: Context) : this(context.resources.getBoolean(R.bool.subscribe_enabled))

    fun hasSubscription(): Boolean = isSubscribeEnabled
}
