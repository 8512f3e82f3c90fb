/*
 * Holds a new listing's fields for createApp; testingDuration and requirements take defaults when
 * omitted.
 */
package yd.testswap.app.core.data

import yd.testswap.app.core.model.defaultRequirements

data class NewAppDraft(
    val name: String,
    val category: String,
    val description: String,
    val playStoreUrl: String?,
    val testUrl: String?,
    val testingDuration: String = "3 - 5 days",
    val requirements: List<String> = defaultRequirements
)
