package yd.testswap.app.core.model

import java.time.Instant

/**
 * App listing shown on the browse and home screens.
 *
 * [playStoreUrl] and [testUrl] are both nullable.
 *
 * [pendingTesters] is the developer's open tester count; it currently equals [testerCount].
 *
 * [ongoingSwaps] is the number of swaps running for this app.
 *
 * [screenshots] holds the screenshot URLs of the app.
 *
 * [webUrl] is the site opened for this app, if any.
 */
data class AppListing(
    val id: String,
    val name: String,
    val category: String,
    val shortDescription: String = "",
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
    val requirements: List<String> = defaultRequirements,
    val isActive: Boolean = true,
    val listedOn: Instant = Instant.now(),
    val ongoingSwaps: Int = 0,
    val screenshots: List<String> = emptyList(),
    val webUrl: String? = null,
) {
    /**
     * Computed on each read rather than stored, so it always tracks testerCount, including after
     * copy(); it is also left out of equals, hashCode and toString.
     */
    val pendingTesters: Int get() = testerCount
}
