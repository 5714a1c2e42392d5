package authcallback

import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo

interface AuthCallback {
    fun onSuccess(userInfo: UserInfo, ssoEventOrigin: SsoEventOrigin)
    fun onError(authException: AuthException)
}
