/*
 * Draws the account screen from the ViewModel's UI state, turns each click into a MyAccountAction
 * sent to that ViewModel, and carries out the one-shot events it returns: navigation, dialogs,
 * external intents and the notification permission request. State flows in through uiState into
 * updateUi, user input goes out through handleIntent, and events come back through handleUiEvents,
 * which dismisses each one once handled. The loggedIn field is the one piece of screen state kept
 * here: the header methods write it and later code reads it. The permission launcher and auth
 * observer are set up in onCreate, and the scroll position is saved in onDestroyView and restored
 * in onViewCreated.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import appinfo.AppInfoPresenter
import appnavigation.AppDestination
import authcallback.AuthCallback
import authobserver.AuthResultObserver
import com.bumptech.glide.Glide
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.databinding.FragmentMyAccountBinding
import com.jaltevio.navigation.model.WebContentType
import consent.UmpNavigation
import dagger.hilt.android.AndroidEntryPoint
import darkmode.DarkModeDialog
import darkmode.DarkModeOptions
import featurenavigation.FeatureDestination
import flowutils.collectWhenStarted
import javax.inject.Inject
import notifications.NotificationRepository
import permissionutils.isNotificationsAllowed
import shared.AuthErrorHandler
import shared.ScrollPositionViewModel
import subscription.SubscriptionRepository
import timber.log.Timber
import userstatus.UserStatus
import viewutils.hide
import viewutils.show
import viewutils.viewBinding

@AndroidEntryPoint(BaseFragment::class)
class MyAccountFragment : Hilt_MyAccountFragment(R.layout.fragment_my_account) {

    /**
     * Bound from the fragment's root view by the viewBinding helper; every view access below goes
     * through it, so those calls belong between onViewCreated and onDestroyView.
     */
    private val binding by viewBinding { view ->
        FragmentMyAccountBinding.bind(view)
    }

    /**
     * Scoped to this fragment, unlike scrollViewModel, which is shared across the activity.
     */
    private val viewModel: MyAccountViewModel by viewModels()
    private val scrollViewModel: ScrollPositionViewModel by activityViewModels()

    @Inject
    lateinit var umpNavigation: UmpNavigation

    /**
     * Written only by showLoggedIn and showRegistered (true) and showLoggedOut (false), and read
     * by the login/logout button and the premium description, so a Registered user counts as
     * logged in for both.
     */
    private var loggedIn = false

    @Inject
    lateinit var notificationRepository: NotificationRepository

    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository

    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    /**
     * Events are handled in list order, and each one is handed back to dismissEvent right after
     * its branch runs. The payload in event.data depends on the type: a SubscriptionTrigger, Uri,
     * Intent or String, as cast in the branches below.
     */
    private fun handleUiEvents(uiEvents: List<MyAccountUiEvent>) {
        uiEvents.forEach { event ->
            when (event.eventType) {
                MyAccountEventType.OpenMyDetails -> openUrl(MyAccountDirections.toProfile())
                MyAccountEventType.OpenMyReadingHistory -> openUrl(MyAccountDirections.toArticlesReadHistory())
                MyAccountEventType.OpenEuPrivacyConsent -> umpNavigation.showPrivacyConsent(true)
                MyAccountEventType.OpenAiNotice -> openUrl(MyAccountDirections.toWebContent(WebContentType.AI_NOTICE))
                MyAccountEventType.OpenTermsAndConditions -> openUrl(
                    MyAccountDirections.toWebContent(WebContentType.TERMS_AND_CONDITIONS)
                )
                MyAccountEventType.OpenRegistrationLogin -> navigateTo(
                    FeatureDestination.Sso(
                        SsoEventOrigin.MyAccount(
                            Trigger.Screen
                        )
                    )
                )
                MyAccountEventType.OpenPrivacyPolicy -> openUrl(
                    MyAccountDirections.toWebContent(WebContentType.PRIVACY_POLICY)
                )
                MyAccountEventType.OpenUsPrivacyOptInOptOut -> openUrl(MyAccountDirections.toUsPrivacyDialog())
                MyAccountEventType.OpenFeedback -> openUrl(MyAccountDirections.toFeedback())
                MyAccountEventType.OpenSubscriptionForm -> navigateTo(
                    FeatureDestination.Subscription(
                        event.data as SubscriptionTrigger
                    )
                )
                // A safe cast, so a payload that is not a Uri becomes null and openManagementUri
                // then does nothing.
                MyAccountEventType.OpenManageActiveSubscriptions -> openManagementUri(event.data as? Uri)
                // Opens the same SSO flow as OpenRegistrationLogin but with
                // Trigger.ShareSubscription, so the login is marked as coming from the "already
                // premium" button.
                MyAccountEventType.AlreadyPremiumUser -> navigateTo(
                    FeatureDestination.Sso(
                        SsoEventOrigin.MyAccount(Trigger.ShareSubscription)
                    )
                )
                MyAccountEventType.OpenAppShareOptions -> {
                    requireActivity().startActivity(event.data as Intent)
                }
                MyAccountEventType.OpenDarkModeDialog -> {
                    showDarkModeDialog()
                }
                MyAccountEventType.OpenDevOptions -> openUrl(MyAccountDirections.toDevOptions())
                MyAccountEventType.AccountDeleted -> {
                    // Reset explicitly before it is consumed
                    findNavController().currentBackStackEntry?.savedStateHandle?.set("account_deleted", false)
                    // The reset comes first because the collector in onViewCreated watches this
                    // same key, and a value left at true would send HandleAccountDeleted again
                    // each time the view is started.
                    navigateToDestination(
                        AppDestination.AccountDeleted()
                    )
                }
                MyAccountEventType.OpenAlreadyVerifiedAccount -> {
                    // Same SSO origin as OpenRegistrationLogin, but it enters the flow at
                    // AuthEntry.LoginEmail rather than at its default entry.
                    navigateTo(
                        FeatureDestination.Sso(
                            SsoEventOrigin.MyAccount(Trigger.Screen),
                            AuthEntry.LoginEmail
                        )
                    )
                }
                MyAccountEventType.OpenMoreInfo -> {
                    // The String payload is passed into AuthEntry.AccountCreated, so the SSO flow
                    // opens at its account-created step.
                    navigateTo(
                        FeatureDestination.Sso(
                            SsoEventOrigin.MyAccount(Trigger.Screen),
                            AuthEntry.AccountCreated(
                                event.data as String
                            )
                        )
                    )
                }
                MyAccountEventType.RequestNotificationsPermission -> {
                    requestNotificationsPermission()
                }
            }
            viewModel.dismissEvent(event)
        }
    }

    /**
     * A null Uri does nothing. If no installed app can handle ACTION_VIEW for the Uri, the
     * exception is logged and the screen stays as it is.
     */
    private fun openManagementUri(uri: Uri?) {
        if (uri != null) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.e(e)
            }
        }
    }

    private fun showDarkModeDialog() {
        // Returns quietly when the fragment is detached, where requireActivity would throw.
        val activity = activity ?: return
        DarkModeDialog.show(
            activity,
            DarkModeDialog.create(DarkModeOptions(activity))
        )
    }

    /**
     * Below Android 13 (TIRAMISU) nothing happens. If notifications are already allowed, nothing
     * happens either. Otherwise the system prompt is launched when a rationale is due or when the
     * repository reports a first request. In every other case the user is sent to the notification
     * settings, because Android stops showing the prompt once the permission has been refused for
     * good.
     */
    private fun requestNotificationsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!requireActivity().isNotificationsAllowed()) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) ||
                    notificationRepository.isFirstPermissionRequest()
                ) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    notificationRepository.openNotificationSettings(requireActivity())
                }
            }
        }
    }

    /**
     * Each listener only forwards a MyAccountAction. Values such as loggedIn and the subscription
     * status are read when the click happens, not when the listener is bound.
     */
    private fun bindClickListeners() {
        binding.btnLoginLogout.setOnClickListener {
            if (loggedIn) viewModel.handleIntent(MyAccountAction.Logout)
            else viewModel.handleIntent(MyAccountAction.OpenLoginOrRegister)
        }
        binding.premiumSection.btnPremium.setOnClickListener {
            // Asks the repository at click time instead of reading uiState.isSubscribed, so the
            // chosen action follows the repository's current answer.
            if (subscriptionRepository.isSubscribed()) {
                viewModel.handleIntent(MyAccountAction.OpenManage)
            } else {
                viewModel.handleIntent(
                    MyAccountAction.OpenSubscription(
                        SubscriptionTrigger.SETTINGS
                    )
                )
            }
        }
        binding.premiumSection.btnAlreadyPremiumMember.setOnClickListener {
            viewModel.handleIntent(MyAccountAction.AlreadyPremiumUser)
        }
        binding.settingsSection.myDetails.setOnClickListener {
            viewModel.handleIntent(MyAccountAction.OpenMyDetails)
        }
        binding.settingsSection.myPrivacy.setOnClickListener {
            viewModel.handleIntent(MyAccountAction.OpenMyPrivacy)
        }
        binding.settingsSection.readingHistory.setOnClickListener {
            viewModel.handleIntent(MyAccountAction.OpenMyReadingHistory)
        }
        binding.settingsSection.notifications.setOnClickListener {
            // Toggling the switch fires its checked-change listener, so a tap on the row and a tap
            // on the switch reach the ViewModel the same way.
            binding.settingsSection.switchNotifications.toggle()
        }
        // Runs on any change of the checked state, including the assignments in updateUi and in
        // the permission callback whenever they change the value.
        binding.settingsSection.switchNotifications.setOnCheckedChangeListener { _, isChecked ->
            viewModel.handleIntent(MyAccountAction.SetNotificationsEnabled(isChecked))
        }
        binding.settingsSection.darkMode.setOnClickListener {
            viewModel.handleIntent(MyAccountAction.OpenDarkModeDialog)
        }
        binding.aboutSection.shareApp.setOnClickListener {
            // The package name is formatted into the share text before it reaches the ViewModel.
            val shareAppMessage = getString(R.string.share_app_text, requireActivity().packageName)
            viewModel.handleIntent(
                MyAccountAction.OpenShareApp(
                    shareAppMessage
                )
            )
        }
        binding.aboutSection.termsAndConditions.setOnClickListener {
            viewModel.handleIntent(MyAccountAction.OpenTermsConditions)
        }
        binding.aboutSection.aiNotice.setOnClickListener {
            viewModel.handleIntent(MyAccountAction.OpenAiNotice)
        }
        binding.aboutSection.privacyPolicy.setOnClickListener {
            viewModel.handleIntent(MyAccountAction.OpenPrivacyPolicy)
        }
        binding.aboutSection.feedback.setOnClickListener {
            viewModel.handleIntent(MyAccountAction.OpenFeedback)
        }
        binding.aboutSection.version.setOnClickListener {
            viewModel.handleIntent(MyAccountAction.VersionClicked)
        }
        binding.devSection.devOptions.setOnClickListener {
            viewModel.handleIntent(MyAccountAction.OpenDevOptions)
        }
    }

    /**
     * The section is hidden whenever subscribing is disabled. For a subscriber, the description
     * depends on loggedIn, which updateUi sets just before calling here. For example, a subscribed
     * Registered user has loggedIn true and sees settings_premium_use_premium_desc_after_login.
     */
    private fun updatePremiumSection(uiState: MyAccountUiState) {
        if (uiState.isSubscribeEnabled) {
            if (uiState.isSubscribed) {
                binding.premiumSection.btnPremium.text =
                    getString(R.string.settings_premium_manage)
                binding.premiumSection.btnAlreadyPremiumMember.text =
                    getString(R.string.settings_premium_use_premium)
                if (loggedIn) {
                    binding.premiumSection.tvPremiumDescription.text =
                        getString(R.string.settings_premium_use_premium_desc_after_login)
                } else {
                    binding.premiumSection.tvPremiumDescription.text =
                        getString(R.string.settings_premium_use_premium_desc)
                }
            } else {
                binding.premiumSection.btnPremium.text =
                    getString(R.string.settings_premium_member_text)
                binding.premiumSection.btnAlreadyPremiumMember.text =
                    getString(R.string.settings_already_premium_text)
                binding.premiumSection.tvPremiumDescription.text =
                    getString(R.string.settings_already_premium_desc)
            }
            binding.premiumSection.root.show()
        } else {
            binding.premiumSection.root.hide()
        }
    }

    /**
     * Runs on every view creation, with the activity as both host and target.
     */
    private fun showAppInfo() {
        AppInfoPresenter.show(
            requireActivity(),
            AppInfoPresenter.Target.FromActivity(requireActivity())
        )
    }

    private fun showDevMode(apiEndPoint: String) {
        binding.devSection.tvApiEndpoint.text = apiEndPoint
        // Shows the whole extras container, while updateUi hides it when dev mode is off.
        binding.llExtras.visibility = View.VISIBLE
    }

    /**
     * Exactly one of the three headers is visible after each show* call. The "already premium"
     * button is hidden in both logged-in states.
     */
    private fun showLoggedIn(userInfo: UserInfo) {
        loggedIn = true
        binding.settingsSection.myDetails.visibility = View.VISIBLE
        binding.btnLoginLogout.text = getString(R.string.myaccount_logout)
        binding.premiumSection.btnAlreadyPremiumMember.hide()
        binding.loggedInHeader.apply {
            tvName.text = userInfo.displayName
            accountsView.setAccounts(userInfo.accounts)
            // An empty avatar URL becomes null here and falls through to the default drawable. A
            // non-empty URL shows the same drawable as a placeholder while Glide loads it, then
            // crops the result to a circle.
            userInfo.avatarUrl.takeIf { it.isNotEmpty() }?.let {
                Glide.with(requireActivity())
                    .load(it)
                    .placeholder(R.drawable.ic_myaccount_default_avatar)
                    .circleCrop()
                    .into(ivAvatar)
            } ?: run {
                ivAvatar.setImageResource(R.drawable.ic_myaccount_default_avatar)
            }
        }
        binding.loggedOutHeader.root.hide()
        binding.registeredHeader.root.hide()
        binding.loggedInHeader.root.show()
    }

    private fun showLoggedOut() {
        loggedIn = false
        binding.settingsSection.myDetails.visibility = View.GONE
        binding.btnLoginLogout.text = getString(R.string.myaccount_login)
        binding.premiumSection.btnAlreadyPremiumMember.show()
        binding.loggedOutHeader.ivAvatar.setImageResource(R.drawable.ic_myaccount_default_avatar)
        // Rebound on every state update showing this header. Each call replaces the earlier
        // listener, so only one stays attached.
        binding.loggedOutHeader.btnLogin.setOnClickListener {
            viewModel.handleIntent(MyAccountAction.OpenLoginOrRegister)
        }
        binding.loggedInHeader.root.hide()
        binding.registeredHeader.root.hide()
        binding.loggedOutHeader.root.show()
    }

    /**
     * Sets loggedIn to true, so the button reads "logout", but My Details stays hidden, unlike
     * showLoggedIn.
     */
    private fun showRegistered() {
        loggedIn = true
        binding.settingsSection.myDetails.visibility = View.GONE
        binding.btnLoginLogout.text = getString(R.string.myaccount_logout)
        binding.premiumSection.btnAlreadyPremiumMember.hide()
        binding.registeredHeader.btnVerifyAccount.setOnClickListener {
            viewModel.handleIntent(MyAccountAction.OpenMoreInfo)
        }
        binding.registeredHeader.btnAccountDeleted.setOnClickListener {
            viewModel.handleIntent(MyAccountAction.HandleAccountDeleted)
        }
        binding.loggedInHeader.root.hide()
        binding.loggedOutHeader.root.hide()
        binding.registeredHeader.root.show()
    }

    /**
     * The status branch runs first because it sets loggedIn, which updatePremiumSection reads at
     * the end.
     */
    private fun updateUi(uiState: MyAccountUiState) {
        when (uiState.userInfo.status) {
            UserStatus.Unregistered -> showLoggedOut()
            UserStatus.Registered -> showRegistered()
            UserStatus.LoggedIn -> showLoggedIn(uiState.userInfo)
        }
        // Assigning a different value fires the switch listener, which sends
        // SetNotificationsEnabled back to the ViewModel.
        binding.settingsSection.switchNotifications.isChecked = uiState.isNotificationEnabled
        binding.aboutSection.tvVersion.text = uiState.currentAppVersion
        if (uiState.devMode.isEnabled) {
            showDevMode(uiState.devMode.apiEndPoint)
        } else {
            binding.llExtras.hide()
        }
        updatePremiumSection(uiState)
    }

    /**
     * Success needs no handling here. Errors go to AuthErrorHandler, which gets the root view and
     * the activity.
     */
    private fun buildLoginListener() = object : AuthCallback {
        override fun onSuccess(userInfo: UserInfo, ssoEventOrigin: SsoEventOrigin) = Unit
        override fun onError(authException: AuthException) {
            AuthErrorHandler.handle(authException, binding.root, requireActivity())
        }
    }

    private val authObserver = AuthResultObserver()

    /**
     * Passes the arguments to the shared AuthResultObserver. onCreate calls it with this
     * fragment's own lifecycle.
     */
    fun registerAuthObserver(
        fragment: Fragment?,
        lifecycle: Lifecycle,
        listener: AuthCallback
    ) {
        authObserver.register(fragment, lifecycle, listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, as the Activity Result API requires registration before the
        // fragment is started. The result is written to the switch; a refusal unchecks it, which
        // fires the switch listener, while a grant leaves it checked as the tap set it, so the grant
        // is handed to the ViewModel here.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            binding.settingsSection.switchNotifications.isChecked = isGranted
            if (isGranted) viewModel.handleIntent(MyAccountAction.SetNotificationsEnabled(true))
        }
        // Called from onCreate, so the callback is registered once per fragment instance rather
        // than once per view.
        registerAuthObserver(this, lifecycle, buildLoginListener())
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Both collections are tied to the view lifecycle and only run while it is at least
        // STARTED.
        viewModel.uiState.collectWhenStarted(
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        ) { state ->
            updateUi(state)
        }
        viewModel.events.collectWhenStarted(
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        ) { state -> handleUiEvents(state) }

        // When the back stack entry or its SavedStateHandle is null, nothing is collected.
        // Otherwise a true value under "account_deleted" becomes HandleAccountDeleted, and the
        // default false does nothing.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getStateFlow("account_deleted", false)
            ?.collectWhenStarted(
                viewLifecycleOwner,
                Lifecycle.State.STARTED
            ) { deleted ->
                if (deleted) {
                    viewModel.handleIntent(MyAccountAction.HandleAccountDeleted)
                }
            }

        showAppInfo()
        bindClickListeners()
        // The position comes from an activity-scoped ViewModel, so it survives this fragment being
        // recreated; null means nothing is restored and the scroll stays at the top. The scroll
        // waits for the first layout, as a ScrollView without laid-out content stays at the top.
        scrollViewModel.scrollPosition?.let {
            binding.scrollView.post {
                binding.scrollView.scrollTo(0, it)
            }
        }
    }

    override fun onDestroyView() {
        // Read before super.onDestroyView so the binding and its ScrollView are still reachable.
        scrollViewModel.scrollPosition = binding.scrollView.scrollY
        super.onDestroyView()
    }
}
