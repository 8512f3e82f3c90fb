/*
 * Declares ProfileRoute, a serializable object with one shared instance and no fields.
 */
package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

@Serializable
data object ProfileRoute
