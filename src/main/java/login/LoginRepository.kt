package login

import com.jaltevio.domain.model.auth.UserInfo
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import signin.SignInService

class LoginRepository @Inject constructor() {
    /**
     * Emits null while nobody is signed in.
     */
    fun getUserInfoFlow(): Flow<UserInfo?> = SignInService.user

    suspend fun logout() {
        SignInService.signOut()
    }
}
