package darkmode

import android.app.UiModeManager
import android.content.Context
import com.jaltevio.myaccount.R

/**
 * The dark mode choices, in the order of R.array.dark_mode_options.
 */
class DarkModeOptions(val context: Context) {
    val labels: Array<String> = context.resources.getStringArray(R.array.dark_mode_options)
    private val modes = intArrayOf(UiModeManager.MODE_NIGHT_AUTO, UiModeManager.MODE_NIGHT_NO, UiModeManager.MODE_NIGHT_YES)

    fun apply(index: Int) {
        (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).setApplicationNightMode(modes[index])
    }
}
