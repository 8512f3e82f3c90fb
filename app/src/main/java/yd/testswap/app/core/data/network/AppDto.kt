package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

/** Serializable DTO describing a listed app. */
@Serializable
data class AppDto(
    val id: String,
    val name: String,
    val category: String = "",
    val description: String = "",
    val iconUrl: String? = null,
    val iconSeed: Int = 0,
    val playStoreUrl: String? = null,
    val testUrl: String? = null,
    val testerCount: Int = 0,
    val rating: Double = 0.0,
    val reviewCount: Int = 0,
    val downloads: String = "1K+",
    val developerId: String = "",
    val developerName: String = "",
    val developerVerified: Boolean = true,
    val testingDuration: String = "3 - 5 days",
    val requirements: List<String> = emptyList(),
    val isActive: Boolean = true,
    val listedOn: String? = null,
    val ongoingSwaps: Int = 0,
    val webUrl: String? = null,
    val screenshots: List<String> = emptyList(),
)
