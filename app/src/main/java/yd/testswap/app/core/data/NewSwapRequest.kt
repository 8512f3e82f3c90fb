/*
 * Pairs a listing id with the requester's message for one swap request.
 */
package yd.testswap.app.core.data

data class NewSwapRequest(
    val listingId: String,
    val message: String
)
