/*
 * Stand-in for the maker's crypto library (com.privovio.crypto): local AES over a SharedPreferences
 * file, done with the JDK's javax.crypto. The key (and IV) are made on first use and kept in that file.
 */
package com.privovio.crypto.di

import android.content.SharedPreferences
import android.util.Base64
import com.privovio.crypto.variable.SecurityKeySet
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCrypto(
    private val sharedPreferences: SharedPreferences,
    private val keySet: SecurityKeySet.AesKeySet
) {
    /** Loads the key and IV, creating and storing them the first time. */
    @Synchronized
    fun initKey() {
        if (sharedPreferences.getString(keySet.aesKeyName, null) != null) return
        val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().encoded
        val iv = ByteArray(16).also { java.security.SecureRandom().nextBytes(it) }
        sharedPreferences.edit()
            .putString(keySet.aesKeyName, key.toBase64())
            .putString(keySet.ivKeyName, iv.toBase64())
            .apply()
    }

    fun encrypt(plain: String): String =
        cipher(Cipher.ENCRYPT_MODE).doFinal(plain.toByteArray(Charsets.UTF_8)).toBase64()

    fun decrypt(encrypted: String): String =
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), Charsets.UTF_8)

    private fun cipher(mode: Int): Cipher {
        initKey()
        val key = Base64.decode(sharedPreferences.getString(keySet.aesKeyName, null), Base64.NO_WRAP)
        val iv = Base64.decode(sharedPreferences.getString(keySet.ivKeyName, null), Base64.NO_WRAP)
        return Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        }
    }

    private fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)
}
