/*
 * Saves a Bitmap as a PNG into a named folder under the shared Pictures directory and reports the
 * outcome as a Result. storeImageBelowQ writes a File directly and returns its absolute path.
 * storeImageAboveQ creates a MediaStore row through a ContentResolver, streams into it and returns
 * Unit. Both switch to the injected dispatcher, Dispatchers.IO by default. On an IOException they
 * remove what they created before returning the failure.
 */
package com.privovio.freeman.old.oldmodule

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StorePhotoManager(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun storeImageBelowQ(folderName: String, fileName: String, outputBitmap: Bitmap) = withContext(ioDispatcher) {
        // The missing-folder IOException is thrown before the try block, so it reaches the caller
        // as an exception rather than as a Result.failure.
        val imagesFolder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) ?: throw IOException("No Pictures Folder"), folderName)
        imagesFolder.mkdir()
        val file = File(imagesFolder, fileName)
        return@withContext try {
            FileOutputStream(file).use { fOut ->
                if (!outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                    // Delete the partial file so that a failed compress leaves nothing behind; the
                    // catch below turns the throw into Result.failure.
                    file.delete()
                    throw IOException("Failed to save bitmap.")
                }
                fOut.flush()
            }
            Result.success(file.absolutePath)
        } catch (e: IOException) {
            e.printStackTrace()
            Result.failure(e)
        }
    }

    suspend fun storeImageAboveQ(
        contentResolver: ContentResolver,
        folderName: String,
        fileName: String,
        outputBitmap: Bitmap
    ) = withContext(ioDispatcher) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                "${Environment.DIRECTORY_PICTURES}/$folderName"
            )
        }

        // Declared outside the try so the catch block can delete the new row if a later step
        // fails.
        var uri: Uri? = null
        return@withContext try {
            contentResolver.run {
                insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.also {
                    uri = it
                } ?: throw IOException("Failed to create new MediaStore record.")
                openOutputStream(uri!!)?.use {
                    if (!outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, it))
                        throw IOException("Failed to save bitmap.")
                } ?: throw IOException("Failed to get output stream.")
            }
            Result.success(Unit)
        } catch (e: IOException) {
            e.printStackTrace()
            // Remove the half-written MediaStore record
            uri?.run { contentResolver.delete(this, null, null) }
            Result.failure(e)
        }
    }
}
