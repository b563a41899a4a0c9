/* Stand-in for the maker's crypto library (com.privovio.crypto): settings of the key-store AES module. */
package com.privovio.crypto.di

import com.privovio.crypto.variable.SecurityKeySet

class KeyStoreAesParam(
    val sharedPreferencesName: String,
    val keyAlias: String?,
    val keySets: List<SecurityKeySet>
)
