package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

/**
 * Declares TermsRoute as a serializable singleton with no fields to carry.
 */
@Serializable
data object TermsRoute
