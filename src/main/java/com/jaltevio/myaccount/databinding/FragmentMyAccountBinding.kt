package com.jaltevio.myaccount.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.ui.myaccount.AccountsView

/**
 * What view binding would generate for res/layout/fragment_my_account.xml; each section is a
 * binding of its own whose views are looked up inside the section's root.
 */
class FragmentMyAccountBinding private constructor(
    val root: LinearLayout,
    val scrollView: ScrollView,
    val btnLoginLogout: Button,
    val llExtras: LinearLayout,
    val loggedOutHeader: LoggedOutHeaderBinding,
    val loggedInHeader: LoggedInHeaderBinding,
    val registeredHeader: RegisteredHeaderBinding,
    val premiumSection: PremiumSectionBinding,
    val settingsSection: SettingsSectionBinding,
    val aboutSection: AboutSectionBinding,
    val devSection: DevSectionBinding,
) {
    companion object {
        fun bind(view: View) = FragmentMyAccountBinding(
            view as LinearLayout,
            view.find(R.id.scroll_view),
            view.find(R.id.btn_login_logout),
            view.find(R.id.ll_extras),
            view.find<LinearLayout>(R.id.logged_out_header).let { LoggedOutHeaderBinding(it, it.find(R.id.iv_avatar), it.find(R.id.btn_login)) },
            view.find<LinearLayout>(R.id.logged_in_header).let {
                LoggedInHeaderBinding(it, it.find(R.id.iv_avatar), it.find(R.id.tv_name), it.find(R.id.accounts_view))
            },
            view.find<LinearLayout>(R.id.registered_header).let {
                RegisteredHeaderBinding(it, it.find(R.id.btn_verify_account), it.find(R.id.btn_account_deleted))
            },
            view.find<LinearLayout>(R.id.premium_section).let {
                PremiumSectionBinding(it, it.find(R.id.btn_premium), it.find(R.id.btn_already_premium_member), it.find(R.id.tv_premium_description))
            },
            view.find<LinearLayout>(R.id.settings_section).let {
                SettingsSectionBinding(
                    it, it.find(R.id.my_details), it.find(R.id.my_privacy), it.find(R.id.reading_history),
                    it.find(R.id.notifications), it.find(R.id.switch_notifications), it.find(R.id.dark_mode),
                )
            },
            view.find<LinearLayout>(R.id.about_section).let {
                AboutSectionBinding(
                    it, it.find(R.id.share_app), it.find(R.id.terms_and_conditions), it.find(R.id.ai_notice),
                    it.find(R.id.privacy_policy), it.find(R.id.feedback), it.find(R.id.version), it.find(R.id.tv_version),
                )
            },
            view.find<LinearLayout>(R.id.dev_section).let { DevSectionBinding(it, it.find(R.id.dev_options), it.find(R.id.tv_api_endpoint)) },
        )

        private fun <T : View> View.find(id: Int): T = ViewCompat.requireViewById(this, id)
    }
}

class LoggedOutHeaderBinding(val root: LinearLayout, val ivAvatar: ImageView, val btnLogin: Button)

class LoggedInHeaderBinding(val root: LinearLayout, val ivAvatar: ImageView, val tvName: TextView, val accountsView: AccountsView)

class RegisteredHeaderBinding(val root: LinearLayout, val btnVerifyAccount: Button, val btnAccountDeleted: Button)

class PremiumSectionBinding(val root: LinearLayout, val btnPremium: Button, val btnAlreadyPremiumMember: Button, val tvPremiumDescription: TextView)

class SettingsSectionBinding(
    val root: LinearLayout,
    val myDetails: TextView,
    val myPrivacy: TextView,
    val readingHistory: TextView,
    val notifications: LinearLayout,
    val switchNotifications: Switch,
    val darkMode: TextView,
)

class AboutSectionBinding(
    val root: LinearLayout,
    val shareApp: TextView,
    val termsAndConditions: TextView,
    val aiNotice: TextView,
    val privacyPolicy: TextView,
    val feedback: TextView,
    val version: LinearLayout,
    val tvVersion: TextView,
)

class DevSectionBinding(val root: LinearLayout, val devOptions: TextView, val tvApiEndpoint: TextView)
