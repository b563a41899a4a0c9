/*
 * Exposes bulletin text read from Firebase Remote Config as LiveData. fetchBulletin runs in the
 * view model's scope and picks the Remote Config getter from the type argument declared by the
 * Bulletin key class. It then posts the result to the private MutableLiveData that backs the
 * read-only bulletin.
 */
package com.privovio.freeman.view.main.vipgroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.remoteconfig_library.model.key.RemoteConfigKey
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.launch

/**
 * @param firebaseRemoteConfig Firebase Remote Config
 */
class ChatViewModel(
    private val firebaseRemoteConfig: FirebaseRemoteConfig
) : ViewModel() {

    /**
     * The reflection in fetchBulletin reads this String type argument; it can do so because
     * Bulletin is a named subclass, so its generic superclass keeps the argument.
     */
    class Bulletin : RemoteConfigKey<String>("Bulletin")

    private val _bulletin: MutableLiveData<String> = MutableLiveData()
    val bulletin: LiveData<String>
        get() = _bulletin

    /**
     * 取得公佈欄
     */
    fun fetchBulletin() {
        viewModelScope.launch {
            runCatching {
                val key: RemoteConfigKey<String> = Bulletin()
                val keyName = key.keyName
                // 依 key 宣告的泛型型別決定讀取方式
                val type = (key.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
                when (type) {
                    Long::class.javaObjectType -> firebaseRemoteConfig.getLong(keyName)
                    String::class.java -> firebaseRemoteConfig.getString(keyName)
                    Boolean::class.javaObjectType -> firebaseRemoteConfig.getBoolean(keyName)
                    Double::class.javaObjectType -> firebaseRemoteConfig.getDouble(keyName)
                    else -> throw IllegalArgumentException("不支援的類型")
                } as String
            }.onSuccess {
                _bulletin.value = it
            }
        }
    }
}
