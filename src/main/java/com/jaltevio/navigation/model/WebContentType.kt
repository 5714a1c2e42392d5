package com.jaltevio.navigation.model

enum class WebContentType {
    TERMS_AND_CONDITIONS,
    PRIVACY_POLICY,
    AI_NOTICE,
}
