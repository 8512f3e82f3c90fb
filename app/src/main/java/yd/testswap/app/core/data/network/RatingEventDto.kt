package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

/** One rating change: the delta applied, its reason and the related swap label. */
@Serializable
data class RatingEventDto(
    val id: String,
    val delta: Double = 0.0,
    val reason: String = "",
    val createdAt: String? = null,
    val swapLabel: String = "",
)
