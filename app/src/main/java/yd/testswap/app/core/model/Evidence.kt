/*
 * Records one piece of evidence for a swap; remote and local locations are both optional.
 */
package yd.testswap.app.core.model

import java.time.Instant

data class Evidence(
    val id: String,
    val swapId: String,
    val uploadedAt: Instant,
    val remoteUrl: String? = null,
    val localPath: String? = null,
    val sizeBytes: Long = 0,
    val mimeType: String = "image/webp"
)
