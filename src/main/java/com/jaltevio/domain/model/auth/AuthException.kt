package com.jaltevio.domain.model.auth

class AuthException(message: String) : Exception(message)
