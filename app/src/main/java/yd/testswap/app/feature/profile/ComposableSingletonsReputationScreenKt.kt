/*
 * Three fixed composable lambdas, each with a LazyItemScope receiver so it can be passed directly
 * as a lazy list item's content. They draw a banner explaining rating rules, a "Rating history"
 * heading and an empty-history placeholder, and take no parameters or state.
 */
package yd.testswap.app.feature.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.EmptyState
import yd.testswap.app.core.designsystem.components.InfoBanner

object ComposableSingletonsReputationScreenKt {
    internal val ratingRulesBanner: @Composable (LazyItemScope.() -> Unit) = {
        InfoBanner(
            title = "How ratings work",
            body = "+0.1 star when your evidence is approved (max 5.0). \u22121 star when you miss the 48 hour deadline. The floor is 1.0 star, and at 1.0 a Toxic label is visible to everyone.",
            icon = TestSwapIcons.shield,
        )
    }

    /**
     * Arguments are positional (text, modifier, color), with 6.dp top padding adding space above
     * the heading.
     */
    internal val ratingHistoryHeader: @Composable (LazyItemScope.() -> Unit) = {
        Text(
            "Rating history",
            Modifier.padding(top = 6.dp),
            TestSwapColors.navy,
            style = MaterialTheme.typography.titleMedium
        )
    }

    /**
     * The first two positional arguments are the title and the supporting message.
     */
    internal val emptyHistoryItem: @Composable (LazyItemScope.() -> Unit) = {
        EmptyState(
            "No rating changes yet",
            "Complete your first swap to build a reputation.",
            icon = TestSwapIcons.star
        )
    }
}
