/* Stand-in for the backend2 client library's billing grant: paid access until expireTime. */
package com.privovio.backend2.billing.service.common

import java.util.Date

data class Authorization(val expireTime: Date)
