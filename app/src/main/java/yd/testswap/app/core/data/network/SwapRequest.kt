package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

/**
 * Both fields are required; this is the JSON body of POST v1/swaps.
 */
@Serializable
data class SwapRequest(
    val listingId: String,
    val message: String,
)
