package darkmode

import android.app.Activity
import android.app.AlertDialog
import com.jaltevio.myaccount.R

object DarkModeDialog {
    fun create(options: DarkModeOptions): AlertDialog =
        AlertDialog.Builder(options.context)
            .setTitle(R.string.dark_mode)
            .setItems(options.labels) { _, which -> options.apply(which) }
            .create()

    fun show(activity: Activity, dialog: AlertDialog) {
        if (!activity.isFinishing) dialog.show()
    }
}
