/* Stand-in for the maker's crypto library (com.privovio.crypto): the names under which a key set is stored. */
package com.privovio.crypto.variable

sealed class SecurityKeySet {
    /**
     * The preference names of the AES key, its IV and the data encrypted with them.
     */
    class AesKeySet(val aesKeyName: String, val ivKeyName: String, val aesDataKeyName: String) : SecurityKeySet()
}
