/*
 * Saves a bitmap as a PNG at quality 100, named fileName, in a subfolder of the shared public
 * Pictures directory, and returns its absolute path wrapped in a Result.
 */
package com.privovio.chat.model

import android.graphics.Bitmap
import android.os.Environment
import java.io.File
import java.io.IOException

internal fun storeImageBelowQ(folderName: String, fileName: String, outputBitmap: Bitmap): Result<String>{
    // This throw sits outside the try, so it reaches the caller rather than becoming a Result
    // failure.
    val picFolder = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_PICTURES
    ) ?: throw IOException("No Pictures Folder")

    val folder = File(picFolder, folderName)
    folder.mkdir()
    val imageFile = File(folder, fileName)
    try {
        imageFile.outputStream().use { fileOutputStream ->
            val isSavedSuccessfully = outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            // A false from compress deletes the partial file and throws, which the catch below
            // turns into a failure.
            if (!isSavedSuccessfully) {
                // Delete the file if saving the bitmap failed.
                imageFile.delete()
                throw IOException("Failed to save bitmap.")
            }
            fileOutputStream.flush()
        }
        return Result.success(imageFile.absolutePath)
    } catch (e: IOException) {
        e.printStackTrace()
        return Result.failure(e)
    }
}
