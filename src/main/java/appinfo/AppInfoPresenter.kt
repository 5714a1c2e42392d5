package appinfo

import android.app.Activity
import android.content.Context
import com.jaltevio.myaccount.R

/**
 * Presents the app's name and version where the target says.
 */
object AppInfoPresenter {
    sealed class Target {
        class FromActivity(val activity: Activity) : Target()
    }

    fun show(context: Context, target: Target) {
        val versionName = AppInfo(context).versionName
        when (target) {
            is Target.FromActivity -> target.activity.actionBar?.subtitle = context.getString(R.string.app_info, versionName)
        }
    }
}
