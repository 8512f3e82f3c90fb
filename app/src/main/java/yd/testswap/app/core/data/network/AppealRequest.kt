/*
 * Serializable request body carrying only a single appeal message.
 */
package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

@Serializable
data class AppealRequest(val message: String)
