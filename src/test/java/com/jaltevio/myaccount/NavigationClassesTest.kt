/*
 * Tests that the navigation direction builders carry the expected action ids and pack their
 * arguments into bundles, read back either by key or through AuthEntryFragmentArgs.fromBundle. It
 * also tests that fromBundle rejects a bundle whose ssoOrigin is absent or null. Robolectric
 * supplies a working Bundle on the JVM.
 */
package com.jaltevio.myaccount

import android.os.Bundle
import com.jaltevio.auth.ui.base.AuthEntryFragmentArgs
import com.jaltevio.auth.ui.base.AuthFragmentDirections
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.myaccount.ui.myaccount.MyAccountDirections
import com.jaltevio.navigation.model.WebContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationClassesTest {
    /**
     * One origin instance is passed to every builder, so the equality checks compare against
     * exactly the value that went in.
     */
    private val origin = SsoEventOrigin.MyAccount(Trigger.Screen)

    @Test
    fun directionsCarryActionIdsAndArguments() {
        val loginEmail = AuthFragmentDirections.loginEmail(origin, true, null)
        assertEquals(R.id.action_login_email, loginEmail.actionId)
        // Reading through fromBundle, not by key, checks that the builder writes the origin under
        // the key fromBundle expects.
        assertEquals(origin, AuthEntryFragmentArgs.fromBundle(loginEmail.arguments).ssoOrigin)
        // The second positional argument of loginEmail lands under "displayBackButton".
        assertEquals(true, loginEmail.arguments.getBoolean("displayBackButton"))
        val registerEmail = AuthFragmentDirections.registerEmail(origin, "a@mail.test")
        assertEquals(R.id.action_register_email, registerEmail.actionId)
        assertEquals("a@mail.test", registerEmail.arguments.getString("email"))
        // Here the email comes first and the origin second, the reverse of registerEmail, yet
        // fromBundle still finds the origin because it is keyed by name.
        val accountCreated = AuthFragmentDirections.accountCreated("b@mail.test", origin)
        assertEquals(R.id.action_account_created, accountCreated.actionId)
        assertEquals(origin, AuthEntryFragmentArgs.fromBundle(accountCreated.arguments).ssoOrigin)

        assertEquals(R.id.action_to_profile, MyAccountDirections.toProfile().actionId)
        assertEquals(R.id.action_to_us_privacy_dialog, MyAccountDirections.toUsPrivacyDialog().actionId)
        val webContent = MyAccountDirections.toWebContent(WebContentType.AI_NOTICE)
        assertEquals(R.id.action_to_web_content, webContent.actionId)
        // The enum goes in as a Serializable, so it is read back with getSerializable.
        assertEquals(WebContentType.AI_NOTICE, webContent.arguments.getSerializable("webContentType"))
    }

    @Test
    fun fromBundleRejectsMissingOrNullOrigin() {
        // Both an empty bundle and one holding an explicit null must throw
        // IllegalArgumentException, so a present but null key counts the same as a missing one.
        assertThrows(IllegalArgumentException::class.java) { AuthEntryFragmentArgs.fromBundle(Bundle()) }
        val withNull = Bundle().apply { putSerializable("ssoOrigin", null) }
        assertThrows(IllegalArgumentException::class.java) { AuthEntryFragmentArgs.fromBundle(withNull) }
    }
}
