/*
 * Stores and loads one Notification object by Java serialization in a subdirectory of the app
 * cache directory, so it persists until the system or clearCache removes it. The constructor
 * creates the directory. setNotification and getNotification then pass through the generic write
 * and read helpers, which share one fixed file name. Failures are logged or turned into null
 * rather than thrown, so callers must read a null result as "nothing cached".
 */
package com.privovio.freeman.module

import android.content.Context
import android.util.Log
import com.privovio.freeman.R
import com.privovio.freeman.model.remoteconfig.Notification
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class CacheManager(private val context: Context) {

    companion object {
        private const val NOTIFICATION_NAME = "notification"
        private const val DIR_NAME = "mrWarrant"
    }

    /**
     * This path is resolved once per instance; clearCache rebuilds the same path instead of
     * reading this field.
     */
    private val cacheDir: File = File("${context.cacheDir}/$DIR_NAME")

    init {
        if (!cacheDir.exists()) {
            try {
                cacheDir.mkdirs()
            } catch (e: Exception) {
                Log.e(
                    CacheManager::class.simpleName,
                    context.getString(R.string.text_file_create_fail)
                )
            }
        }
    }

    fun getNotification(): Notification? {
        return readObjectFromCache(NOTIFICATION_NAME)
    }

    fun setNotification(value: Notification?) {
        writeObjectIntoCache(NOTIFICATION_NAME, value)
    }

    fun clearCache() {
        // Only files directly inside the directory are deleted, and the directory itself stays for
        // later writes. listFiles returns null when the directory is missing, and then nothing
        // happens.
        File("${context.cacheDir}/$DIR_NAME").listFiles()?.forEach { it.delete() }
    }

    private fun writeObjectIntoCache(fileName: String, writeObject: Serializable?) {
        // A null value returns before the file is touched, so setNotification(null) keeps any
        // earlier cached notification rather than erasing it.
        if (writeObject == null) return
        val file = File(cacheDir, fileName)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: Exception) {
                Log.e(
                    CacheManager::class.simpleName,
                    context.getString(R.string.text_file_create_fail)
                )
            }
        }

        var objectOutputStream: ObjectOutputStream? = null
        try {
            // FileOutputStream truncates the file, so each write replaces the previous object
            // instead of appending to it.
            objectOutputStream = ObjectOutputStream(BufferedOutputStream(FileOutputStream(file)))
            objectOutputStream.writeObject(writeObject)
        } catch (e: IOException) {
            Log.e(
                CacheManager::class.simpleName,
                context.getString(R.string.text_file_not_found)
            )
        } finally {
            objectOutputStream?.close()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> readObjectFromCache(fileName: String): T? {
        val file = File(cacheDir, fileName)
        var fileInputStream: FileInputStream? = null
        var objectInputStream: ObjectInputStream? = null
        try {
            fileInputStream = FileInputStream(file)
            objectInputStream = ObjectInputStream(BufferedInputStream(fileInputStream))
            // Before any write the file does not exist, so FileInputStream throws
            // FileNotFoundException, an IOException, and the first read returns null.
            return objectInputStream.readObject() as T?
        } catch (e: IOException) {
            return null
        } catch (e: ClassNotFoundException) {
            return null
        } finally {
            objectInputStream?.close()
            fileInputStream?.close()
        }
    }
}
