/*
 * Stand-in for the maker's crypto library (com.privovio.crypto.di): the Tink AES and key-store AES
 * Koin modules and CryptoHelper. Both modules hand on to AesCrypto (JDK AES); there is no hardware
 * key store here.
 */
package com.privovio.crypto.di

import android.content.Context
import com.privovio.crypto.variable.SecurityKeySet
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.KoinContextHandler
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val TINK_AES = named("crypto_tink_aes")
val KEY_STORE_AES = named("crypto_key_store_aes")

fun getTinkAesModule(sharedPreferencesName: String): Module = module {
    single(TINK_AES) {
        AesCrypto(
            androidContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE),
            SecurityKeySet.AesKeySet("TinkAesKey", "TinkIvKey", "TinkAesDataKey")
        )
    }
}

fun getKeyStoreAesModule(param: KeyStoreAesParam): Module = module {
    single(KEY_STORE_AES) {
        AesCrypto(
            androidContext().getSharedPreferences(param.sharedPreferencesName, Context.MODE_PRIVATE),
            param.keySets.filterIsInstance<SecurityKeySet.AesKeySet>().first()
        )
    }
}

object CryptoHelper {
    /** The JDK provider needs no registration; kept so the start-up order stays as written. */
    fun registerTink() {}

    /** Creates or loads the key-store AES key and IV. */
    fun initKeyStoreAesSource() {
        KoinContextHandler.getOrNull()?.getOrNull<AesCrypto>(KEY_STORE_AES)?.initKey()
    }
}
