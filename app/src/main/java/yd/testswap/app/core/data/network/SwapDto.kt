package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

/**
 * Only id is required. Role and status default to lowercase wire strings that the repository
 * uppercases into enum names. Missing times stay null.
 */
@Serializable
data class SwapDto(
    val id: String,
    val listingId: String = "",
    val appName: String = "",
    val appCategory: String = "",
    val appIconUrl: String? = null,
    val appIconSeed: Int = 0,
    val appDescription: String = "",
    val role: String = "tester",
    val status: String = "in_progress",
    val partnerId: String = "",
    val partnerName: String = "",
    val partnerRating: Double = 5.0,
    val partnerSwaps: Int = 0,
    val createdAt: String? = null,
    val acceptedAt: String? = null,
    val deadline: String? = null,
    val completedAt: String? = null,
    val myTasks: List<TaskDto> = emptyList(),
    val partnerTasks: List<TaskDto> = emptyList(),
    val evidence: List<EvidenceDto> = emptyList(),
    val swapType: String = "Mutual Testing",
    val testerCount: Int = 0,
)
