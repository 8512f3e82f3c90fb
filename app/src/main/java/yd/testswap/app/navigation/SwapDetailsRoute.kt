/*
 * Declares SwapDetailsRoute, a serializable value holding one required swapId string.
 */
package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

/**
 * Equality and hashing compare only swapId, so routes with the same id are equal.
 */
@Serializable
data class SwapDetailsRoute(val swapId: String)
