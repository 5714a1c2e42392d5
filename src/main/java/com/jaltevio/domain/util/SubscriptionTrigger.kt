package com.jaltevio.domain.util

enum class SubscriptionTrigger {
    SETTINGS,
}
