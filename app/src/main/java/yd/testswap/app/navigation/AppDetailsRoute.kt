package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

// Вход: чужой/собственный instance
@Serializable
data class AppDetailsRoute(
    val listingId: String,
    val fromMyListings: Boolean = false, // true — читаем свой instance
)
