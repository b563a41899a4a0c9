/* Stand-in for the backend2 client library's chat role: a LIMIT member may read but not send. */
package com.privovio.backend2.chat.service.api.variable

enum class Role { NORMAL, LIMIT }
