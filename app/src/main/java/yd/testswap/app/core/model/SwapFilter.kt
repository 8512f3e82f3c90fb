/*
 * Two filter choices, ACTIVE and COMPLETED, with no behavior attached.
 */
package yd.testswap.app.core.model

enum class SwapFilter { ACTIVE, COMPLETED }
