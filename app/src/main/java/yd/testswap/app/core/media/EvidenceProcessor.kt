package yd.testswap.app.core.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import yd.testswap.app.core.data.ProcessedImage

/**
 * Turns camera captures and gallery picks into WebP files in the cache folder, ready for upload.
 */
class EvidenceProcessor(private val context: Context) {

    /** A new empty file in the cache folder, which the FileProvider exposes to the camera. */
    fun captureTarget(): File = File.createTempFile("capture_", ".jpg", context.cacheDir)

    suspend fun prepare(file: File): Result<ProcessedImage> = withContext(Dispatchers.IO) {
        runCatching { compress(file.inputStream().use(BitmapFactory::decodeStream), file.name) }
    }

    suspend fun prepare(uri: Uri): Result<ProcessedImage> = withContext(Dispatchers.IO) {
        runCatching {
            val bitmap = context.contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream)
            compress(bitmap, displayName(uri))
        }
    }

    private fun displayName(uri: Uri): String =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        } ?: uri.lastPathSegment ?: "screenshot"

    private fun compress(bitmap: Bitmap?, originalName: String): ProcessedImage {
        // BitmapFactory returns null for anything it cannot decode.
        checkNotNull(bitmap) { "\"$originalName\" is not an image." }
        val output = File.createTempFile("evidence_", ".webp", context.cacheDir)
        output.outputStream().use { stream ->
            @Suppress("DEPRECATION")
            bitmap.compress(Bitmap.CompressFormat.WEBP, 80, stream)
        }
        return ProcessedImage(
            file = output,
            width = bitmap.width,
            height = bitmap.height,
            sizeBytes = output.length(),
            mimeType = "image/webp",
            originalName = originalName,
        )
    }
}
