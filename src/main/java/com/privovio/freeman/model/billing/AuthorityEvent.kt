/*
 * Carries the result of an authorization request: the Authorization on success, or the failure's
 * Throwable.
 */
package com.privovio.freeman.model.billing

import com.privovio.backend2.billing.service.common.Authorization

sealed class AuthorityEvent {
    data class Success(val authorization: Authorization): AuthorityEvent()
    data class Fail(val throwable: Throwable): AuthorityEvent()
}
