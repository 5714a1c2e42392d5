/*
 * Builds the navigation directions the account screen uses to reach other destinations: most are
 * action-only directions that carry just an action ID, while web content also passes a
 * WebContentType in its argument bundle.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jaltevio.navigation.model.WebContentType
import java.io.Serializable
import navigation.NavActionIds

internal class MyAccountDirections {
    companion object NavActions {
        fun toProfile(): NavDirections = ActionOnlyNavDirections(NavActionIds.actionToProfile)
        fun toArticlesReadHistory(): NavDirections = ActionOnlyNavDirections(NavActionIds.actionToArticlesReadHistory)
        fun toFeedback(): NavDirections = ActionOnlyNavDirections(NavActionIds.actionToFeedback)
        fun toUsPrivacyDialog(): NavDirections = ActionOnlyNavDirections(NavActionIds.actionToUsPrivacyDialog)
        fun toDevOptions(): NavDirections = ActionOnlyNavDirections(NavActionIds.actionToDevOptions)
        fun toWebContent(webContentType : WebContentType): NavDirections = ActionToWebContent(webContentType)
    }

    /**
     * Defaults to TERMS_AND_CONDITIONS when built without an argument; as a data class, two
     * instances with the same type compare equal.
     */
    private data class ActionToWebContent(
        val webContentType: WebContentType = WebContentType.TERMS_AND_CONDITIONS
    ) : NavDirections {
        override val actionId: Int = NavActionIds.actionToWebContent

        /**
         * Built anew on each read: the type goes under the key webContentType, as Parcelable if
         * WebContentType implements it, otherwise as Serializable; if neither applies, the bundle
         * is returned empty.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(WebContentType::class.java)) {
                result.putParcelable("webContentType", this.webContentType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(WebContentType::class.java)) {
                result.putSerializable("webContentType", this.webContentType as Serializable)
            }

            return result
        }
    }
}
