/*
 * Counts rapid taps on the app version and flips an observable enabled flag once enough arrive;
 * the flag starts at isDebug and is never set back to false.
 */
package com.jaltevio.myaccount.ui.myaccount

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DevMode(isDebug: Boolean) {
    private val _enabledState = MutableStateFlow(isDebug)
    private var devModeEnabled = isDebug
    val enabledState: StateFlow<Boolean>
        get() = _enabledState

    // Dev mode unlocks once the version has been tapped more than 20 times in quick succession
    suspend fun onVersionClicked() {
        if (devModeEnabled) return
        // The check runs before this tap is counted, so with every gap at most 500 ms, tap 1
        // resets to 0, taps 2–22 reach 21, and tap 23 enables.
        if (clickCount > 20) {
            _enabledState.emit(true)
            devModeEnabled = true
        }

        val now = System.currentTimeMillis()

        if ((now - lastClickTime) > 500) {
            clickCount = 0
        } else {
            clickCount++
        }

        lastClickTime = now
    }

    private var lastClickTime = 0L
    private var clickCount = 0
}
