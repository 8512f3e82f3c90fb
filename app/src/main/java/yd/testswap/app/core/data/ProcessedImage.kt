package yd.testswap.app.core.data

import java.io.File

/**
 * An image file ready for an evidence upload. [mimeType] defaults to
 * image/webp; [originalName] is only metadata.
 */
data class ProcessedImage(
    val file: File,
    val width: Int,
    val height: Int,
    val sizeBytes: Long,
    val mimeType: String = "image/webp",
    val originalName: String = "screenshot"
)
