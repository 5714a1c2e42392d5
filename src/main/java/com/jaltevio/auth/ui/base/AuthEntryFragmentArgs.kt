/*
 * Rebuilds the entry screen's navigation arguments from a Bundle by reading the required ssoOrigin
 * value, and throws when the key is missing, holds null, or SsoEventOrigin is a type a Bundle
 * cannot carry.
 */
package com.jaltevio.auth.ui.base

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.auth.SsoEventOrigin
import java.io.Serializable

data class AuthEntryFragmentArgs(
  val ssoOrigin: SsoEventOrigin
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AuthEntryFragmentArgs {
      // The bundle's class loader is set to this class's loader before reading, so a parcelled
      // SsoEventOrigin can be unmarshalled.
      bundle.classLoader = AuthEntryFragmentArgs::class.java.classLoader
      val __ssoOrigin : SsoEventOrigin?
      if (bundle.containsKey("ssoOrigin")) {
        if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java) ||
            Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
          __ssoOrigin = bundle.get("ssoOrigin") as SsoEventOrigin?
        } else {
          throw UnsupportedOperationException(SsoEventOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected the same way as a missing key.
        if (__ssoOrigin == null) {
          throw IllegalArgumentException("Argument \"ssoOrigin\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ssoOrigin\" is missing and does not have an android:defaultValue")
      }
      return AuthEntryFragmentArgs(__ssoOrigin)
    }
  }
}
