/*
 * Holds a user's profile and swap statistics as exchanged over the network, decoded and encoded
 * with kotlinx.serialization.
 */
package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

/**
 * Only id is required; any key missing from the input JSON takes its default below, so a bare id
 * decodes to an unverified, unsuspended profile rated 5.0.
 */
@Serializable
data class UserDto(
    val id: String,
    val displayName: String = "TestSwap Developer",
    val email: String = "",
    val role: String = "Android App Developer",
    val avatarUrl: String? = null,
    val rating: Double = 5.0,
    val reviewCount: Int = 0,
    val completedSwaps: Int = 0,
    val activeSwaps: Int = 0,
    val completionRate: Int = 100,
    val verified: Boolean = false,
    val suspended: Boolean = false,
    val suspendedUntil: String? = null,
    val isToxic: Boolean = false,
    val joinedGoogleGroup: Boolean = false,
)
