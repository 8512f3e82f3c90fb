/*
 * Declares MySwapsRoute, a field-free serializable object whose toString prints its own name.
 */
package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

@Serializable
data object MySwapsRoute
