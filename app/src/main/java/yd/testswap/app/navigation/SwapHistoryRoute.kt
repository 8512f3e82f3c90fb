/*
 * Declares SwapHistoryRoute, a serializable value holding a filter string.
 */
package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

/**
 * If filter is left out, it is "completed", including when decoding input that lacks the field.
 */
@Serializable
data class SwapHistoryRoute(val filter: String = "completed")
