/* Stand-in for the backend2 client library's error: a server answered with an HTTP or API error. */
package com.privovio.backend2.base.model.exception

class ServerException(val code: Int, message: String) : Exception(message)
