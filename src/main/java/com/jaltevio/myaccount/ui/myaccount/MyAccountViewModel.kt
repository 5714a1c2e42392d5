/*
 * Backs the account screen by merging the user, notification, dev-mode and subscription flows into
 * one uiState, and by turning screen actions into one-off events or repository calls. The combined
 * state is only collected while the screen subscribes, and collection keeps going for 5 seconds
 * after the last subscriber leaves. Until the first combined emission, uiState holds a value that
 * carries only the app version and the subscribe flag. Events build up in a pending list, and the
 * UI must call dismissEvent for each event it handles, or that event stays in the list.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltevio.domain.model.auth.UserInfo
import appinfo.AppInfo
import config.FlavorConfigurable
import consent.ConsentRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import login.LoginRepository
import notifications.NotificationRepository
import subscription.SubscriptionRepository
import timber.log.Timber

@HiltViewModel
class MyAccountViewModel @Inject constructor(
    private val loginRepository: LoginRepository,
    private val appInfo: AppInfo,
    private val flavorConfigurable: FlavorConfigurable,
    private val notificationsRepository: NotificationRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val consentRepository: ConsentRepository,
) : ViewModel() {
    /**
     * Starts from appInfo.devModeDefault. Its enabledState feeds uiState, and version taps reach
     * it through onVersionClicked.
     */
    private val devMode = DevMode(appInfo.devModeDefault)

    // Rebuilt whenever the user, notification, dev mode or subscription state changes.
    val uiState: StateFlow<MyAccountUiState> =
        combine(
            loginRepository.getUserInfoFlow(),
            notificationsRepository.notificationsEnabledFlow,
            devMode.enabledState,
            subscriptionRepository.observeSubscription(),
            ::buildUiState,
        ).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue =
                MyAccountUiState(
                    currentAppVersion = appInfo.versionName,
                    isSubscribeEnabled = flavorConfigurable.isSubscribeEnabled,
                ),
        )

    /**
     * A list, not a single value, so that events fired in quick succession all stay pending until
     * each one is dismissed.
     */
    private val mutableEvents = MutableStateFlow<List<MyAccountUiEvent>>(emptyList())
    val events = mutableEvents.asStateFlow()

    private fun emitEvent(
        eventType: MyAccountEventType,
        data: Any? = null,
    ) {
        // update re-runs the lambda if another writer changed the list in between, so appends from
        // concurrent coroutines are not lost.
        mutableEvents.update { events ->
            events + MyAccountUiEvent(eventType, data)
        }
    }

    /**
     * combine calls this with the latest value of each flow, in the order they are listed. A null
     * user becomes UserInfo.EMPTY.
     */
    private fun buildUiState(
        userInfo: UserInfo?,
        isNotificationOn: Boolean,
        devMode: Boolean,
        isSubscribed: Boolean,
    ): MyAccountUiState {
        // The endpoint is shown only while dev mode is on. Otherwise it is an empty string.
        val devModeSettings =
            MyAccountUiState.DevMode(
                isEnabled = devMode,
                apiEndPoint = if (devMode) appInfo.apiEndPoint else "",
            )
        return MyAccountUiState(
            userInfo = userInfo ?: UserInfo.EMPTY,
            devMode = devModeSettings,
            isNotificationEnabled = isNotificationOn,
            currentAppVersion = appInfo.versionName,
            isSubscribeEnabled = flavorConfigurable.isSubscribeEnabled,
            isSubscribed = isSubscribed,
        )
    }

    /**
     * Only built for OpenShareApp, where the UI gets it as the event's data.
     */
    private fun createShareIntent(shareText: String): Intent =
        Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareText)
            type = "text/plain"
        }

    private fun logoutUser() {
        // No event is emitted here. The screen sees the logout only through the flows combined
        // into uiState.
        viewModelScope.launch {
            loginRepository.logout()
        }
    }

    private fun manageSubscription() {
        viewModelScope.launch {
            // If getManageUri throws, the error is only logged and the UI receives no event. On
            // success, the returned URI is the event's data.
            runCatching { subscriptionRepository.getManageUri() }
                .onSuccess {
                    emitEvent(MyAccountEventType.OpenManageActiveSubscriptions, it)
                }.onFailure {
                    Timber.e(it)
                }
        }
    }

    private fun onVersionClicked() {
        viewModelScope.launch {
            // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
            devMode.onVersionClicked()
        }
    }

    /**
     * Every action either adds one event or starts a side effect. The parameter is a
     * MyAccountAction, not an Android Intent.
     */
    fun handleIntent(intent: MyAccountAction) {
        when (intent) {
            MyAccountAction.Logout -> logoutUser()
            MyAccountAction.OpenLoginOrRegister -> emitEvent(MyAccountEventType.OpenRegistrationLogin)
            MyAccountAction.OpenMyDetails -> emitEvent(MyAccountEventType.OpenMyDetails)
            MyAccountAction.OpenMyReadingHistory -> emitEvent(MyAccountEventType.OpenMyReadingHistory)
            MyAccountAction.OpenMyPrivacy -> {
                // The region check alone decides which privacy screen opens.
                if (consentRepository.isEuRegion()) {
                    emitEvent(eventType = MyAccountEventType.OpenEuPrivacyConsent)
                } else {
                    emitEvent(eventType = MyAccountEventType.OpenUsPrivacyOptInOptOut)
                }
            }
            MyAccountAction.OpenAiNotice -> emitEvent(MyAccountEventType.OpenAiNotice)
            MyAccountAction.OpenTermsConditions -> emitEvent(MyAccountEventType.OpenTermsAndConditions)
            MyAccountAction.OpenPrivacyPolicy -> emitEvent(MyAccountEventType.OpenPrivacyPolicy)
            MyAccountAction.OpenFeedback -> emitEvent(MyAccountEventType.OpenFeedback)
            MyAccountAction.AlreadyPremiumUser -> emitEvent(MyAccountEventType.AlreadyPremiumUser)
            MyAccountAction.OpenManage -> manageSubscription()
            MyAccountAction.OpenDarkModeDialog -> emitEvent(MyAccountEventType.OpenDarkModeDialog)
            is MyAccountAction.OpenSubscription -> emitEvent(MyAccountEventType.OpenSubscriptionForm, intent.trigger)
            is MyAccountAction.OpenShareApp -> emitEvent(MyAccountEventType.OpenAppShareOptions, createShareIntent(intent.shareText))
            MyAccountAction.OpenDevOptions -> emitEvent(MyAccountEventType.OpenDevOptions)
            MyAccountAction.VersionClicked -> onVersionClicked()
            MyAccountAction.OpenAlreadyVerifiedAccount -> emitEvent(MyAccountEventType.OpenAlreadyVerifiedAccount)
            // Before the combined flow has emitted, the value is the initial state, whose userInfo
            // is UserInfo.EMPTY, so this event carries its empty moreInfo.
            MyAccountAction.OpenMoreInfo -> emitEvent(MyAccountEventType.OpenMoreInfo, uiState.value.userInfo.moreInfo)
            is MyAccountAction.SetNotificationsEnabled -> {
                // Enabling needs the system permission first; otherwise the setting is stored directly.
                if (intent.isChecked && !notificationsRepository.hasPermission()) {
                    // Only an enable request without the permission lands here. The setting is
                    // left unchanged, so the UI can request the permission first.
                    emitEvent(MyAccountEventType.RequestNotificationsPermission)
                } else {
                    // Disabling always takes this branch, whatever the permission state.
                    notificationsRepository.setEnabled(intent.isChecked)
                }
            }
            MyAccountAction.HandleAccountDeleted -> emitEvent(eventType = MyAccountEventType.AccountDeleted)
        }
    }

    // Removes a consumed event from the pending list.
    fun dismissEvent(event: MyAccountUiEvent) {
        // Every pending event with a matching uuid is removed. Dismissing an event that is no
        // longer pending leaves the list unchanged.
        mutableEvents.update { list -> list.filter { it.uuid != event.uuid } }
    }
}
