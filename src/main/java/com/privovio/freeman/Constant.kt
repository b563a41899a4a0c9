/*
 * Defines shared compile-time constants: the backend application id, a fixed time zone, two minute
 * intervals, a scope id and several lookup keys.
 */
package com.privovio.freeman

//Backend2Setting
const val APP_ID = 20

const val TIME_ZONE = "GMT+08:00"

//FreemanConstants
const val MINUTE_INTERVAL_ONE = 1
const val MINUTE_INTERVAL_THIRTY = 30

const val USER_SCOPE_ID = "user_scope"

const val MARKET_COMM_KEY = "TWA00"
const val WEEK_COMM_KEY = "RT099"
const val TXF1PM_KEY = "TXF1PM"
const val TXF1_KEY = "TXF1"
