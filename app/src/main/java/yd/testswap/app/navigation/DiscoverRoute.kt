/*
 * Serializable singleton used as the route key for the Discover destination.
 */
package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

@Serializable
data object DiscoverRoute
