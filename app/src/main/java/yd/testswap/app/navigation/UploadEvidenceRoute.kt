/*
 * Serializable navigation route carrying one required swapId string as its only argument.
 */
package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

@Serializable
data class UploadEvidenceRoute(val swapId: String)
