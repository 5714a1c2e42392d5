/*
 * Stand-in for the sign-in service (SSO), which is not rebuilt here. It holds the signed-in user
 * (none at start) and hands on the results of a sign-in. Only a test's own call signs a user in or
 * reports an error.
 */
package signin

import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

object SignInService {
    sealed class Result {
        data class Success(val userInfo: UserInfo, val origin: SsoEventOrigin) : Result()
        data class Failure(val exception: AuthException) : Result()
    }

    private val currentUser = MutableStateFlow<UserInfo?>(null)
    private val mutableResults = MutableSharedFlow<Result>(extraBufferCapacity = 16)

    val user: StateFlow<UserInfo?> = currentUser
    val results: SharedFlow<Result> = mutableResults

    fun signIn(userInfo: UserInfo, origin: SsoEventOrigin) {
        currentUser.value = userInfo
        mutableResults.tryEmit(Result.Success(userInfo, origin))
    }

    fun fail(exception: AuthException) {
        mutableResults.tryEmit(Result.Failure(exception))
    }

    fun signOut() {
        currentUser.value = null
    }
}
