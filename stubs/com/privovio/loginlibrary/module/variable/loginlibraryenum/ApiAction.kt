/* Stand-in for the sign-in library's name of the sign-in API call an attempt made. */
package com.privovio.loginlibrary.module.variable.loginlibraryenum

enum class ApiAction { LOGIN }
