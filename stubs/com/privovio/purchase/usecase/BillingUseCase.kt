/*
 * Stand-in for the purchase library's billing use case. There is no store here: the member stays
 * unpaid. The store is not ready and every purchase fails, unless the caller that builds it (a
 * test's own call) hands in the grant a verified purchase would bring.
 */
package com.privovio.purchase.usecase

import android.app.Activity
import android.content.Context
import com.privovio.backend2.billing.service.common.Authorization
import com.privovio.purchase.model.data.ConnectionEvent
import com.privovio.purchase.model.product.Product
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

interface BillingUseCase {
    val connectionEventFlow: Flow<ConnectionEvent>
    suspend fun isReadyToPurchase(): Result<Boolean>
    fun startConnection(context: Context)
    fun endConnection()
    suspend fun purchase(activity: Activity, product: Product): Result<Authorization>
}

class BillingUseCaseImpl(private val grant: Authorization? = null) : BillingUseCase {
    override val connectionEventFlow = MutableStateFlow(ConnectionEvent.Disconnected)

    override suspend fun isReadyToPurchase(): Result<Boolean> = Result.success(grant != null)

    override fun startConnection(context: Context) {
        connectionEventFlow.value = ConnectionEvent.Connected
    }

    override fun endConnection() {
        connectionEventFlow.value = ConnectionEvent.Disconnected
    }

    override suspend fun purchase(activity: Activity, product: Product): Result<Authorization> =
        grant?.let { Result.success(it) }
            ?: Result.failure(IllegalStateException("No store billing here: ${product.productId} was not bought."))
}
