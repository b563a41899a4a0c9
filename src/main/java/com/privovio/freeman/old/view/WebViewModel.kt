package com.privovio.freeman.old.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.common.service.CommonWeb
import java.net.URLEncoder
import kotlinx.coroutines.launch

class WebViewModel(
    private val commonWeb: CommonWeb,
    private val setting: Setting
) : ViewModel() {

    private val _accessWebUrl = MutableLiveData<String>()
    val accessWebUrl: LiveData<String> = _accessWebUrl

    /**
     * 透過目前網址產生AccessTokenLogin Url
     *
     * @param url 目前網址
     */
    fun getAccessToken(url: String) {
        viewModelScope.launch {
            val result = commonWeb.getAccessToken()
            val accessToken = result.getOrNull()?.accessToken ?: return@launch

            val findDomain = "http[s]?://www.provider.example/"
            // An http or https provider prefix on the current URL is replaced by setting.domainUrl
            // before it becomes the redirect, encoded as one query value.
            val escapeUrl = url.replace(findDomain.toRegex(), setting.domainUrl)
            val accessWebUrl = "${setting.domainUrl}datasite/Ashx/AccessTokenLogin/AccessTokenLogin.ashx?action=login&accesstoken=$accessToken&redirect=${URLEncoder.encode(escapeUrl, "UTF-8")}"
            // Observers receive only a fully built login URL. Any earlier value stays in place
            // when the token call fails or returns no token.
            _accessWebUrl.value = accessWebUrl
        }
    }
}
