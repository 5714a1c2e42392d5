/*
 * The random uuid keeps two events with equal type and data unequal.
 */
package com.jaltevio.myaccount.ui.myaccount

import java.util.UUID

data class MyAccountUiEvent(
    val eventType: MyAccountEventType,
    val data: Any? = null,
    val uuid: String = UUID.randomUUID().toString(),
)
