/*
 * Builds the NavDirections for three navigation actions: email registration, email login and
 * account created. Callers use the companion factories, because the data classes behind them are
 * private. Each class pairs a fixed action id from NavActionIds with an arguments Bundle that is
 * rebuilt on every read. The ssoOrigin key written here is the same key that
 * AuthEntryFragmentArgs.fromBundle reads.
 */
package com.jaltevio.auth.ui.base

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.jaltevio.domain.model.auth.SsoEventOrigin
import java.io.Serializable
import navigation.NavActionIds

class AuthFragmentDirections {
  private data class ActionLoginEmail(
    val ssoOrigin: SsoEventOrigin,
    val displayBackButton: Boolean,
    val email: String?
  ) : NavDirections {
    override val actionId: Int = NavActionIds.actionLoginEmail

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a SsoEventOrigin type that implements both
        // is stored with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
          result.putParcelable("ssoOrigin", this.ssoOrigin as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
          result.putSerializable("ssoOrigin", this.ssoOrigin as Serializable)
        } else {
          throw UnsupportedOperationException(SsoEventOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("displayBackButton", this.displayBackButton)
        // A null email is written as a null String rather than left out, so the email key is
        // present in every bundle this getter builds.
        result.putString("email", this.email)
        return result
      }
  }

  private data class ActionAccountCreated(
    val email: String,
    val ssoOrigin: SsoEventOrigin
  ) : NavDirections {
    override val actionId: Int = NavActionIds.actionAccountCreated

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Here email is non-null, unlike in the login and register actions, where it may be null.
        result.putString("email", this.email)
        if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
          result.putParcelable("ssoOrigin", this.ssoOrigin as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
          result.putSerializable("ssoOrigin", this.ssoOrigin as Serializable)
        } else {
          throw UnsupportedOperationException(SsoEventOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionRegisterEmail(
    val ssoOrigin: SsoEventOrigin,
    val email: String?
  ) : NavDirections {
    override val actionId: Int = NavActionIds.actionRegisterEmail

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("email", this.email)
        if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
          result.putParcelable("ssoOrigin", this.ssoOrigin as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
          result.putSerializable("ssoOrigin", this.ssoOrigin as Serializable)
        } else {
          throw UnsupportedOperationException(SsoEventOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * Each factory call returns a new direction instance; these factories are the only way to
     * build the private action classes.
     */
    fun registerEmail(ssoOrigin: SsoEventOrigin, email: String?): NavDirections =
        ActionRegisterEmail(ssoOrigin, email)

    fun loginEmail(
      ssoOrigin: SsoEventOrigin,
      displayBackButton: Boolean,
      email: String?
    ): NavDirections = ActionLoginEmail(ssoOrigin, displayBackButton, email)

    fun accountCreated(email: String, ssoOrigin: SsoEventOrigin): NavDirections =
        ActionAccountCreated(email, ssoOrigin)
  }
}
