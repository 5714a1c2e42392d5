package com.jaltevio.myaccount.ui.myaccount

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Lists the accounts a user is signed in with, one a line.
 */
class AccountsView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun setAccounts(accounts: List<String>) {
        text = accounts.joinToString("\n")
    }
}
