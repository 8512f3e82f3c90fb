/*
 * Declares SuspendedRoute, a serializable object with no fields and a single instance.
 */
package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

@Serializable
data object SuspendedRoute
