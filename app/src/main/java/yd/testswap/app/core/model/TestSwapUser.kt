/*
 * Immutable user profile holding identity, reputation counters and account flags, with two values
 * computed from the rating on each read.
 */
package yd.testswap.app.core.model

import java.time.Instant
import java.util.Locale

data class TestSwapUser(
    val id: String,
    val displayName: String,
    val email: String,
    val role: String = "Android App Developer",
    val avatarUrl: String? = null,
    val rating: Double = 5.0,
    val reviewCount: Int = 0,
    val completedSwaps: Int = 0,
    val activeSwaps: Int = 0,
    val completionRate: Int = 100,
    val isVerified: Boolean = false,
    val isSuspended: Boolean = false,
    val suspendedUntil: Instant? = null,
    val joinedGoogleGroup: Boolean = false,
) {
    /**
     * Inclusive threshold, so a rating of exactly 1.0 counts as toxic.
     */
    val isToxic: Boolean get() = rating <= 1.0
    /**
     * US locale keeps a dot as the decimal separator, e.g. 4.66 shows as "4.7".
     */
    val ratingLabel: String get() = String.format(Locale.US, "%.1f", rating)
}
