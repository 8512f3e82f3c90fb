/*
 * Serializable error body; absent keys default to a generic request-failed code and message.
 */
package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

@Serializable
data class ErrorDto(
    val error: String = "request_failed",
    val message: String = "Request failed",
)
