/*
 * Bundles a user with their reputation, as profile() returns them together.
 */
package yd.testswap.app.core.data

import yd.testswap.app.core.model.Reputation
import yd.testswap.app.core.model.TestSwapUser

data class ProfileSnapshot(
    val user: TestSwapUser,
    val reputation: Reputation
)
