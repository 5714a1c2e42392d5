package shared

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.jaltevio.domain.model.auth.AuthException

object AuthErrorHandler {
    fun handle(authException: AuthException, view: View, activity: Activity) {
        Toast.makeText(activity, authException.message, Toast.LENGTH_LONG).show()
    }
}
