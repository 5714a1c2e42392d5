package com.jaltevio.myaccount

import com.jaltevio.myaccount.ui.myaccount.DevMode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DevModeTest {
    @Test
    fun pauseRestartsTheCountAndTheTwentyThirdRapidTapUnlocks() = runBlocking {
        val devMode = DevMode(false)
        repeat(15) { devMode.onVersionClicked() }
        Thread.sleep(600)
        repeat(22) { devMode.onVersionClicked() }
        assertFalse(devMode.enabledState.value)
        devMode.onVersionClicked()
        assertTrue(devMode.enabledState.value)
    }
}
