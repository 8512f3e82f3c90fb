package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

/**
 * Only label is required; a missing done reads as false.
 */
@Serializable
data class TaskDto(
    val label: String,
    val done: Boolean = false,
)
