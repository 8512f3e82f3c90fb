/*
 * Declares LoginRoute as a serializable singleton with no fields, so every instance is equal.
 */
package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

@Serializable
data object LoginRoute
