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
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        when (target) {
            is Target.FromActivity -> target.activity.actionBar?.subtitle = context.getString(R.string.app_info, versionName)
        }
    }
}
