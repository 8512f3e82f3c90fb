/*
 * Pairs a rating and review count with rating events, which default to empty.
 */
package yd.testswap.app.core.model

data class Reputation(
    val rating: Double,
    val reviewCount: Int,
    val events: List<RatingEvent> = emptyList()
)
