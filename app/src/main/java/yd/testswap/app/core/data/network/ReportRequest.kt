package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

/** A report with subject and message, optionally tied to a swap. */
@Serializable
data class ReportRequest(
    val subject: String,
    val message: String,
    val swapId: String? = null,
)
