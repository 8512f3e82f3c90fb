package yd.testswap.app.core.model

import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Mock-side listing factory. Builds an [AppListing] from a few fields, taking the short
 * description from the first line of [create]'s description.
 */
object AppListingFactory {
    /**
     * The short description is the text before the first line break, so "Fast notes\nSyncs
     * offline" gives "Fast notes"; an empty description gives an empty short description. listedOn
     * is counted back from the current instant at call time, so listedDaysAgo = 3 yields a time
     * exactly three days before creation, and a negative value places it in the future.
     */
    fun create(
        id: String,
        name: String,
        category: String,
        description: String,
        testerCount: Int,
        seed: Int,
        developer: String = "GreenTech Studio",
        playStoreUrl: String? = null,
        testUrl: String? = null,
        rating: Double = 4.6,
        reviewCount: Int = 12,
        listedDaysAgo: Long = 3,
    ): AppListing = AppListing(
        id = id,
        name = name,
        category = category,
        shortDescription = description.lineSequence().firstOrNull().orEmpty(),
        description = description,
        iconSeed = seed,
        playStoreUrl = playStoreUrl,
        testUrl = testUrl,
        testerCount = testerCount,
        rating = rating,
        reviewCount = reviewCount,
        downloads = "12.5K+",
        developerName = developer,
        developerVerified = true,
        listedOn = Instant.now().minus(listedDaysAgo, ChronoUnit.DAYS),
        // webUrl prefers testUrl and falls back to playStoreUrl.
        webUrl = testUrl ?: playStoreUrl,
        // screenshots are left empty in mock listings.
    )
}
