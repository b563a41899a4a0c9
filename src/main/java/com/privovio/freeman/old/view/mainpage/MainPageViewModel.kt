/*
 * Backs the main page with two actions: turning the main push-notification switch on, and reading
 * a serial-number JSON from Firebase Remote Config, redeeming it through CommonWeb and, only when
 * redemption reports success, publishing the parsed SerialSetting on setting for a dialog.
 * getSerialNumber runs on the injected IO dispatcher, and the launching coroutine resumes on
 * viewModelScope's main dispatcher before setting is assigned. Each failure along the way ends the
 * coroutine without emitting anything.
 */
package com.privovio.freeman.old.view.mainpage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.backend2.base.model.dispatcher.DefaultDispatcherProvider
import com.privovio.backend2.base.model.dispatcher.DispatcherProvider
import com.privovio.backend2.common.service.CommonWeb
import com.privovio.backend2.notification2.service.Notification2Web
import com.privovio.freeman.model.SerialSetting
import com.privovio.freeman.model.remoteconfig.EnableSerialnum
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainPageViewModel(
    private val gson: Gson,
    private val notification2Web: Notification2Web,
    private val commonWeb: CommonWeb,
    private val remoteConfig: FirebaseRemoteConfig,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider()
) : ViewModel() {

    /**
     * 打開通知總開關
     */
    fun openNotificationMain(){
        // The update's result is not read, and the job is cancelled if the ViewModel is cleared
        // before it finishes.
        viewModelScope.launch {
            notification2Web.updateMainFcm(true)
        }
    }

    /**
     * Written only at the end of openSerialNumber, after a redemption that reported success.
     */
    private val _setting = MutableLiveData<SerialSetting>()
    /**
     * 設定dialog使用
     */
    val setting:LiveData<SerialSetting> = _setting

    /**
     * 開啟序號輸入
     */
    fun openSerialNumber(){
        viewModelScope.launch {
            val serialNumberJson = getSerialNumber()
            // An empty value or one that is not valid JSON for SerialSetting ends the coroutine
            // with no dialog.
            val serialSetting = runCatching {
                gson.fromJson(serialNumberJson, SerialSetting::class.java)
            }.getOrNull() ?: return@launch
            //取的序號之後，試著開啟序號
            val result = commonWeb.invocationSerialNumber(serialSetting.serialNum)
            // A failed request ends here, before the response body is examined.
            if(result.exceptionOrNull() != null){
                return@launch
            }
            val invocationSerialNumberResult = result.getOrNull() ?: return@launch
            // Comparing with true means a null isSuccess stops here just as false does.
            if(invocationSerialNumberResult.isSuccess != true) return@launch
            _setting.value = serialSetting
        }
    }

    /**
     * 透過遠端設定取得序號
     *
     * @return 序號回傳string
     */
    private suspend fun getSerialNumber(): String = withContext(dispatcher.io()) {
        val config = remoteConfig
        val key = EnableSerialnum()
        val keyName = key.keyName
        // 由遠端設定key宣告的泛型型別決定讀取方式
        val type = (key.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        when(type) {
            // Generic type arguments are always boxed, so the boxed Java classes such as
            // java.lang.Long are compared here rather than primitive classes.
            Long::class.javaObjectType -> {
                config.getLong(keyName)
            }
            String::class.java -> {
                config.getString(keyName)
            }
            Boolean::class.javaObjectType -> {
                config.getBoolean(keyName)
            }
            Double::class.javaObjectType -> {
                config.getDouble(keyName)
            }
            else -> {
                throw IllegalArgumentException("不支援的類型")
            }
        } as String
    }
}
