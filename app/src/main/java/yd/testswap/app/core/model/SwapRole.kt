/*
 * Two roles for a swap; Swap defaults its role to TESTER.
 */
package yd.testswap.app.core.model

enum class SwapRole { TESTER, OWNER }
