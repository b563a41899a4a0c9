/*
 * Exposes billing for one fixed subscription product to the screen as observable values. On
 * creation it checks once whether a purchase is possible and starts mirroring connection events.
 * purchase runs the buy flow. Both paths set the window lock before their suspending billing call
 * and release it after the call returns.
 */
package com.privovio.freeman.old.view.mainpage.morepage.purchasemodule

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.freeman.model.WindowsLock
import com.privovio.freeman.model.billing.AuthorityEvent
import com.privovio.freeman.repository.SingleLiveEvent
import com.privovio.purchase.model.data.ConnectionEvent
import com.privovio.purchase.model.product.Product
import com.privovio.purchase.model.product.ProductType
import com.privovio.purchase.usecase.BillingUseCase
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class UpdateViewModel constructor(
    private val billingUseCase: BillingUseCase
) : ViewModel() {

    companion object {
        /**
         * This is the only product the model ever buys, and it is always bought as a subscription.
         */
        private const val GOOGLE_PRODUCT_ID = "com.privovio.freeman_onemonthvip_1290"
    }

    private val _error: SingleLiveEvent<String> = SingleLiveEvent()
    val error: LiveData<String>
        get() = _error

    private val _windowsLock: SingleLiveEvent<WindowsLock> = SingleLiveEvent()
    val windowsLock: LiveData<WindowsLock>
        get() = _windowsLock

    private val _canBuyProduct: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val canBuyProduct: LiveData<Boolean>
      get() = _canBuyProduct

    private val _connectEvent: MutableLiveData<ConnectionEvent> = MutableLiveData()
    val connectEvent: LiveData<ConnectionEvent>
      get() = _connectEvent

    private val _isReadyToPurchase: MutableLiveData<Boolean> = MutableLiveData()
    val isReadyToPurchase: LiveData<Boolean>
      get() = _isReadyToPurchase

    private val _authorityEvent: SingleLiveEvent<AuthorityEvent> = SingleLiveEvent()
    val authorityEvent: LiveData<AuthorityEvent> = _authorityEvent

    /**
     * Builds a new Product on each call from the fixed id, so every purchase uses the same id and
     * type.
     */
    private fun getProduct(): Product {
        return Product(GOOGLE_PRODUCT_ID, ProductType.Subscription)
    }

    init {
        // Lock is set before the suspending readiness check and UnLock after it returns; a failed
        // Result becomes false, so observers get canBuyProduct false rather than no value.
        viewModelScope.launch {
            _windowsLock.value = WindowsLock.Lock
            val result = billingUseCase.isReadyToPurchase()
            _canBuyProduct.value = result.getOrDefault(false)
            _windowsLock.value = WindowsLock.UnLock
        }

        // Each connection event is copied into connectEvent until viewModelScope is cancelled when
        // the model is cleared.
        billingUseCase.connectionEventFlow
          .onEach {
            _connectEvent.value = it
          }
          .launchIn(viewModelScope)
    }

    fun startConnection(context: Context) {
      billingUseCase.startConnection(context)
    }

    fun endConnection() {
      billingUseCase.endConnection()
    }

    fun purchase(activity: Activity) {
        viewModelScope.launch {
            _windowsLock.value = WindowsLock.Lock
            // The lock stays set across the whole suspending purchase. On failure the throwable's
            // message, which may be null, goes to error. On success the returned value is wrapped
            // in AuthorityEvent.Success.
            val result = billingUseCase.purchase(activity = activity, product = getProduct())
            result.onFailure {
                _error.value = it.message
            }
                    .onSuccess {
                        _authorityEvent.value = AuthorityEvent.Success(it)
                    }
            _windowsLock.value = WindowsLock.UnLock
        }
    }

    /**
     * Calls endConnection before the base cleanup, pairing with any startConnection the screen
     * made.
     */
    override fun onCleared() {
      endConnection()
        super.onCleared()
    }

}
