/*
 * Declares a serializable singleton route object that carries no arguments.
 */
package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

@Serializable
data object AddAppRoute
