/*
 * Declares NotificationsRoute as a serializable singleton with no fields to encode.
 */
package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

@Serializable
data object NotificationsRoute
