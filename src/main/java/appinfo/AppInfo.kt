package appinfo

import android.content.Context
import android.content.pm.ApplicationInfo
import com.jaltevio.myaccount.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class AppInfo @Inject constructor(@ApplicationContext context: Context) {
    val versionName: String = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    val apiEndPoint: String = context.getString(R.string.api_end_point)
    val devModeDefault: Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
