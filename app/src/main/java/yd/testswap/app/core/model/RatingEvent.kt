/*
 * One rating change amount with its reason, time and swap label.
 */
package yd.testswap.app.core.model

import java.time.Instant

data class RatingEvent(
    val id: String,
    val delta: Double,
    val reason: String,
    val createdAt: Instant,
    val swapLabel: String
)
