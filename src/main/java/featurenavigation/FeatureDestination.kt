package featurenavigation

import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * Destinations in other feature modules.
 */
sealed class FeatureDestination {
    /**
     * Without an authEntry the SSO flow opens at its entry screen.
     */
    data class Sso(val origin: SsoEventOrigin, val authEntry: AuthEntry? = null) : FeatureDestination()
    data class Subscription(val trigger: SubscriptionTrigger) : FeatureDestination()
}
