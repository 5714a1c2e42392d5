package com.jaltevio.myaccount.ui.myaccount

import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import appnavigation.AppDestination
import com.jaltevio.auth.ui.base.AuthFragmentDirections
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.myaccount.R
import featurenavigation.FeatureDestination

open class BaseFragment(@LayoutRes layout: Int) : Fragment(layout) {

    fun openUrl(directions: NavDirections) {
        findNavController().navigate(directions)
    }

    fun navigateTo(destination: FeatureDestination) {
        when (destination) {
            is FeatureDestination.Sso -> when (val entry = destination.authEntry) {
                AuthEntry.LoginEmail -> openUrl(AuthFragmentDirections.loginEmail(destination.origin, true, null))
                is AuthEntry.AccountCreated -> openUrl(AuthFragmentDirections.accountCreated(entry.email, destination.origin))
                null -> findNavController().navigate(R.id.action_to_auth_entry, bundleOf("ssoOrigin" to destination.origin))
            }
            is FeatureDestination.Subscription ->
                findNavController().navigate(R.id.action_to_subscription, bundleOf("trigger" to destination.trigger))
        }
    }

    fun navigateToDestination(destination: AppDestination) {
        when (destination) {
            is AppDestination.AccountDeleted -> findNavController().navigate(R.id.action_to_account_deleted)
        }
    }
}
