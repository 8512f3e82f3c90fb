/*
 * Serializable navigation route holding a url and a title, both required non-null strings.
 */
package yd.testswap.app.navigation

import kotlinx.serialization.Serializable

@Serializable
data class WebViewRoute(val url: String, val title: String)
