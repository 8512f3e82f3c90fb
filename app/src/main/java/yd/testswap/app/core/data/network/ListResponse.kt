/*
 * Generic list wrapper; a missing items field decodes as an empty list.
 */
package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

@Serializable
data class ListResponse<T>(val items: List<T> = emptyList())
