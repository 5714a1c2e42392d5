/*
 * Stand-in for the consent management platform, which is not rebuilt here. Whether consent applies
 * comes from the device's country (EU/EEA); the consent form is a plain dialog whose answer is kept
 * in the app's preferences.
 */
package consentplatform

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

object ConsentPlatform {
    private val EEA_COUNTRIES = (
        "AT BE BG HR CY CZ DK EE FI FR DE GR HU IE IT LV LT LU MT NL PL PT RO SK SI ES SE IS LI NO"
        ).split(" ").toSet()

    fun isConsentRequired(context: Context): Boolean =
        context.resources.configuration.locales[0].country in EEA_COUNTRIES

    fun hasAnswer(context: Context): Boolean = prefs(context).contains(KEY_CONSENT)

    fun showConsentForm(activity: Activity): AlertDialog =
        AlertDialog.Builder(activity)
            .setTitle("Privacy consent")
            .setMessage("Allow personalised content and ads?")
            .setPositiveButton("Accept") { _, _ -> prefs(activity).edit().putBoolean(KEY_CONSENT, true).apply() }
            .setNegativeButton("Reject") { _, _ -> prefs(activity).edit().putBoolean(KEY_CONSENT, false).apply() }
            .show()

    private fun prefs(context: Context) = context.getSharedPreferences("consent", Context.MODE_PRIVATE)

    private const val KEY_CONSENT = "consent"
}
