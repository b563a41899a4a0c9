/*
 * Collects the names used to store AES material locally: two preference file names and the key
 * names handed to SecurityKeySet.
 */
package com.privovio.freeman.model

import com.privovio.crypto.variable.SecurityKeySet

sealed class KeyParams {
    /**
     * 本機存取相關
     */
    object InputAes : KeyParams() {
        //單獨儲存Aes key + IV
        const val aesSharedPreferencesName = "key_store_sharedPreferences_aes"

        //使用Google Tink Aes
        const val tinkSharedPreferencesName = "tink_sharedPreferences_aes"
        /**
         * Arguments are positional, so their order must match AesKeySet's parameter order.
         */
        val keySet = SecurityKeySet.AesKeySet("AesKey", "IvKey", "AesDataKey")
    }
}
