package com.jaltevio.myaccount

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import billing.BillingService
import com.jaltevio.auth.ui.base.AuthEntryFragmentArgs
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.myaccount.databinding.FragmentMyAccountBinding
import com.jaltevio.myaccount.ui.myaccount.MyAccountAction
import com.jaltevio.myaccount.ui.myaccount.MyAccountFragment
import com.jaltevio.myaccount.ui.myaccount.MyAccountViewModel
import com.jaltevio.navigation.model.WebContentType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import signin.SignInService
import userstatus.UserStatus

@RunWith(RobolectricTestRunner::class)
class MyAccountTest {
    private lateinit var activity: MainActivity
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
    private val nav get() = host.navController
    private val fragment get() = host.childFragmentManager.primaryNavigationFragment as MyAccountFragment
    private val b get() = FragmentMyAccountBinding.bind(fragment.requireView())
    private val args get() = nav.currentBackStackEntry!!.arguments!!

    private fun start(user: UserInfo? = null) {
        user?.let { SignInService.signIn(it, SsoEventOrigin.MyAccount(Trigger.Screen)) }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    private fun back() {
        nav.popBackStack()
        idle()
    }

    private fun grantNotifications() =
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    private fun assertAt(destination: Int) = assertEquals(destination, nav.currentDestination?.id)

    @After
    fun reset() {
        SignInService.signOut()
        BillingService.purchase(null)
    }

    @Test
    fun opensLoggedOutWithStoredSettings() {
        grantNotifications()
        RuntimeEnvironment.getApplication().getSharedPreferences("notifications", Context.MODE_PRIVATE)
            .edit().putBoolean("enabled", true).commit()
        start()
        assertAt(R.id.myAccountFragment)
        assertEquals(View.VISIBLE, b.loggedOutHeader.root.visibility)
        assertEquals(View.GONE, b.loggedInHeader.root.visibility)
        assertEquals(View.GONE, b.settingsSection.myDetails.visibility)
        assertEquals("Log in", b.btnLoginLogout.text)
        assertEquals("1.0.0", b.aboutSection.tvVersion.text)
        assertTrue(b.settingsSection.switchNotifications.isChecked)
        assertEquals(View.VISIBLE, b.premiumSection.root.visibility)
        assertEquals(View.GONE, b.llExtras.visibility)
        assertEquals("Version 1.0.0", activity.actionBar!!.subtitle)
    }

    @Test
    fun loginButtonsOpenSso() {
        start()
        for (button in listOf({ b.loggedOutHeader.btnLogin }, { b.btnLoginLogout })) {
            click(button())
            assertAt(R.id.authEntry)
            assertEquals(SsoEventOrigin.MyAccount(Trigger.Screen), AuthEntryFragmentArgs.fromBundle(args).ssoOrigin)
            back()
        }
    }

    @Test
    fun showsLoggedInUserAndLogsOut() {
        start(UserInfo(UserStatus.LoggedIn, "Ana", listOf("ana@mail.test"), "file:///missing.png"))
        b.loggedInHeader.let {
            assertEquals(View.VISIBLE, it.root.visibility)
            assertEquals("Ana", it.tvName.text)
            assertEquals("ana@mail.test", it.accountsView.text)
            assertNotNull(it.ivAvatar.drawable)
        }
        assertEquals(View.VISIBLE, b.settingsSection.myDetails.visibility)
        assertEquals(View.GONE, b.premiumSection.btnAlreadyPremiumMember.visibility)
        assertEquals("Log out", b.btnLoginLogout.text)

        click(b.btnLoginLogout)
        assertEquals(null, SignInService.user.value)
        assertEquals(View.VISIBLE, b.loggedOutHeader.root.visibility)
        assertEquals("Log in", b.btnLoginLogout.text)
    }

    @Test
    fun registeredUserVerifiesOrReportsDeletedAccount() {
        start(UserInfo(UserStatus.Registered, moreInfo = "new@mail.test"))
        assertEquals(View.VISIBLE, b.registeredHeader.root.visibility)
        click(b.registeredHeader.btnVerifyAccount)
        assertAt(R.id.accountCreated)
        assertEquals("new@mail.test", args.getString("email"))
        back()
        click(b.registeredHeader.btnAccountDeleted)
        assertAt(R.id.accountDeleted)
    }

    @Test
    fun accountDeletedElsewhereIsShownOnce() {
        start()
        val handle = nav.currentBackStackEntry!!.savedStateHandle
        handle["account_deleted"] = true
        idle()
        assertAt(R.id.accountDeleted)
        assertEquals(false, handle.get<Boolean>("account_deleted"))
        back()
        assertAt(R.id.myAccountFragment)
    }

    @Test
    fun alreadyVerifiedAccountOpensLoginEmail() {
        start()
        ViewModelProvider(fragment)[MyAccountViewModel::class.java].handleIntent(MyAccountAction.OpenAlreadyVerifiedAccount)
        idle()
        assertAt(R.id.loginEmail)
        assertEquals(SsoEventOrigin.MyAccount(Trigger.Screen), AuthEntryFragmentArgs.fromBundle(args).ssoOrigin)
    }

    @Test
    fun rowsOpenTheirDestinations() {
        start(UserInfo(UserStatus.LoggedIn, "Ana"))
        repeat(23) { b.aboutSection.version.performClick() }
        idle()
        val rows = listOf(
            { b.settingsSection.myDetails } to R.id.profile,
            { b.settingsSection.readingHistory } to R.id.articlesReadHistory,
            { b.aboutSection.feedback } to R.id.feedback,
            { b.devSection.devOptions } to R.id.devOptions,
        )
        for ((row, destination) in rows) {
            click(row())
            assertAt(destination)
            back()
        }
    }

    @Test
    fun myPrivacyDependsOnRegion() {
        RuntimeEnvironment.setQualifiers("en-rUS")
        start()
        click(b.settingsSection.myPrivacy)
        assertAt(R.id.usPrivacyDialog)

        RuntimeEnvironment.setQualifiers("de-rDE")
        start()
        click(b.settingsSection.myPrivacy)
        assertAt(R.id.myAccountFragment)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun legalRowsOpenWebContent() {
        start()
        val rows = listOf(
            { b.aboutSection.termsAndConditions } to WebContentType.TERMS_AND_CONDITIONS,
            { b.aboutSection.privacyPolicy } to WebContentType.PRIVACY_POLICY,
            { b.aboutSection.aiNotice } to WebContentType.AI_NOTICE,
        )
        for ((row, type) in rows) {
            click(row())
            assertAt(R.id.webContent)
            assertEquals(type, args.getSerializable("webContentType"))
            back()
        }
    }

    @Test
    fun notificationSwitchStoresSettingWithPermission() {
        grantNotifications()
        start()
        click(b.settingsSection.notifications)
        assertTrue(fragment.notificationRepository.notificationsEnabledFlow.value)
        click(b.settingsSection.switchNotifications)
        assertFalse(fragment.notificationRepository.notificationsEnabledFlow.value)
    }

    private fun answerPermissionRequest(granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
        if (granted) grantNotifications()
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        idle()
    }

    @Test
    fun notificationSwitchAsksForPermission() {
        start()
        click(b.settingsSection.switchNotifications)
        answerPermissionRequest(granted = true)
        assertTrue(b.settingsSection.switchNotifications.isChecked)
        assertTrue(fragment.notificationRepository.notificationsEnabledFlow.value)
    }

    @Test
    fun deniedNotificationsLeadToSettingsOnSecondRequest() {
        start()
        click(b.settingsSection.switchNotifications)
        answerPermissionRequest(granted = false)
        assertFalse(b.settingsSection.switchNotifications.isChecked)
        assertFalse(fragment.notificationRepository.notificationsEnabledFlow.value)
        click(b.settingsSection.switchNotifications)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun darkModeDialogAppliesPickedOption() {
        start()
        click(b.settingsSection.darkMode)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(dialog).clickOnItem(2)
        val uiModeManager = activity.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        assertEquals(UiModeManager.MODE_NIGHT_YES, shadowOf(uiModeManager).applicationNightMode)
    }

    @Test
    fun shareAppSendsPackageName() {
        start()
        click(b.aboutSection.shareApp)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("text/plain", intent.type)
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("com.jaltevio.myaccount"))
    }

    @Test
    fun rapidVersionTapsShowDevSection() {
        start()
        repeat(22) { b.aboutSection.version.performClick() }
        idle()
        assertEquals(View.GONE, b.llExtras.visibility)
        click(b.aboutSection.version)
        assertEquals(View.VISIBLE, b.llExtras.visibility)
        assertEquals(activity.getString(R.string.api_end_point), b.devSection.tvApiEndpoint.text)
    }

    @Test
    fun premiumButtonOpensSubscriptionWhenNotSubscribed() {
        start()
        assertEquals("Become a premium member", b.premiumSection.btnPremium.text)
        assertEquals("Already premium?", b.premiumSection.btnAlreadyPremiumMember.text)
        click(b.premiumSection.btnPremium)
        assertAt(R.id.subscription)
        assertEquals(SubscriptionTrigger.SETTINGS, args.getSerializable("trigger"))
    }

    @Test
    fun premiumButtonOpensManageUriWhenSubscribed() {
        val uri = Uri.parse("https://store.test/subscriptions")
        BillingService.purchase(uri)
        start()
        assertEquals("Manage subscription", b.premiumSection.btnPremium.text)
        assertEquals(activity.getString(R.string.settings_premium_use_premium_desc), b.premiumSection.tvPremiumDescription.text)
        click(b.premiumSection.btnPremium)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(uri, intent.data)
    }

    @Test
    fun manageUriWithoutAppIsLogged() {
        BillingService.purchase(Uri.parse("https://store.test/subscriptions"))
        start()
        shadowOf(activity.application as Application).checkActivities(true)
        click(b.premiumSection.btnPremium)
        assertAt(R.id.myAccountFragment)
        assertTrue(ShadowLog.getLogsForTag("MyAccountFragment").any { it.msg.contains("ActivityNotFoundException") })
    }

    @Test
    fun alreadyPremiumOpensSsoForSharedSubscription() {
        start()
        click(b.premiumSection.btnAlreadyPremiumMember)
        assertAt(R.id.authEntry)
        assertEquals(SsoEventOrigin.MyAccount(Trigger.ShareSubscription), AuthEntryFragmentArgs.fromBundle(args).ssoOrigin)
    }

    @Test
    fun authErrorIsShown() {
        start()
        SignInService.fail(AuthException("Sign-in failed"))
        idle()
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun scrollPositionIsRestored() {
        start()
        b.scrollView.scrollTo(0, 300)
        click(b.aboutSection.feedback)
        nav.navigate(R.id.myAccountFragment)
        idle()
        assertEquals(300, b.scrollView.scrollY)
    }
}
