package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

// Вход: чужой/собственный instance
@Serializable
data class AppDetailsRoute(
    val listingId: String,
    val owner: Boolean = false, // true — читаем свой instance
)
