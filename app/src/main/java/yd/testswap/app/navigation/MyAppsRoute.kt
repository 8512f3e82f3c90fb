/*
 * Declares MyAppsRoute as a serializable singleton that carries no data or arguments.
 */
package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

@Serializable
data object MyAppsRoute
