/* Stand-in for the sign-in library's failure reason of a sign-in attempt. */
package com.privovio.loginlibrary.module.variable.loginlibraryenum

enum class ErrorCode { WRONG_ACCOUNT_OR_PASSWORD, CONNECTION }
