/*
 * Serializable evidence record; only id is required, and any JSON field left out takes its
 * declared default.
 */
package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

@Serializable
data class EvidenceDto(
    val id: String,
    val uploadedAt: String? = null,
    val url: String? = null,
    val sizeBytes: Long = 0,
    val mimeType: String = "image/webp"
)
