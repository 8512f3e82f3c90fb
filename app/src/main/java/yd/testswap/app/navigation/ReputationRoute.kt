/*
 * Declares ReputationRoute as a serializable singleton carrying no arguments.
 */
package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

@Serializable
data object ReputationRoute
