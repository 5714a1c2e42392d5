package authobserver

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import authcallback.AuthCallback
import kotlinx.coroutines.launch
import signin.SignInService

/**
 * Hands the sign-in flow's results to the callback while the lifecycle is started.
 */
class AuthResultObserver {
    fun register(fragment: Fragment?, lifecycle: Lifecycle, listener: AuthCallback) {
        lifecycle.coroutineScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SignInService.results.collect { result ->
                    when (result) {
                        is SignInService.Result.Success -> listener.onSuccess(result.userInfo, result.origin)
                        is SignInService.Result.Failure -> listener.onError(result.exception)
                    }
                }
            }
        }
    }
}
