/*
 * Serializable payload for creating an app entry, where only name, category and description must
 * be supplied.
 */
package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

/**
 * Defaulted properties are optional to kotlinx serialization, so input without them decodes using
 * these defaults.
 */
@Serializable
data class CreateAppRequest(
    val name: String,
    val category: String,
    val description: String,
    val playStoreUrl: String? = null,
    val testUrl: String? = null,
    val testingDuration: String = "3 - 5 days",
    val requirements: List<String> = emptyList(),
)
