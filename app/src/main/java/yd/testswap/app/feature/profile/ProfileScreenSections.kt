/*
 * Stateless pieces of the profile screen, each drawing fixed text with the design system's colours
 * and icons. The two banners hand their layout to InfoBanner, while the log-out row and the build
 * line are built from plain Row, Column and Text. The LazyItemScope and ColumnScope receivers mean
 * these can only be called inside a lazy list item or a Column. None of them reads its scope or
 * any state, so call order does not matter.
 */
package yd.testswap.app.feature.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.InfoBanner

/**
 * The soft red background and red accent mark this as a warning; nothing here checks the rating,
 * so the caller decides when to show it.
 */
@Composable
internal fun LazyItemScope.ToxicRatingBanner() {
    InfoBanner(
        title = "Toxic rating",
        body = "Your rating reached 1.0 star. Complete a swap and upload evidence to start recovering. This label is visible to every developer.",
        icon = TestSwapIcons.warning,
        bg = TestSwapColors.redSoft,
        accent = TestSwapColors.red,
    )
}

@Composable
internal fun LazyItemScope.DemoSessionBanner() {
    // Without bg and accent arguments, InfoBanner's own defaults apply.
    InfoBanner(
        title = "Demo session",
        body = "You're signed in with sample data. Configure Firebase and the Worker API to use a real account.",
        icon = TestSwapIcons.info,
    )
}

@Composable
internal fun ColumnScope.LogOutSection() {
    // The Row has no click modifier, so any tap handling must come from the surrounding layout.
    Row(
        modifier = Modifier.padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = TestSwapIcons.logout,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = TestSwapColors.red,
        )
        Spacer(Modifier.width(12.dp))
        // Stacks the red title above the muted subtitle.
        Column {
            Text(
                text = "Log Out",
                style = MaterialTheme.typography.titleSmall,
                color = TestSwapColors.red,
            )
            Text(
                text = "Sign out from your account",
                style = MaterialTheme.typography.labelSmall,
                color = TestSwapColors.muted,
            )
        }
    }
}

@Composable
internal fun LazyItemScope.BuildInfoText() {
    Text(
        text = "TestSwap · free testing exchange · build 1.0.0",
        style = MaterialTheme.typography.labelSmall,
        color = TestSwapColors.faint,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
    )
}
