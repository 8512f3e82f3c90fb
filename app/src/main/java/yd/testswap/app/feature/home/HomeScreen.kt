package yd.testswap.app.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.InfoBanner

/** List item telling the user that the screen shows sample data. */
internal val sampleDataBanner: @Composable LazyItemScope.() -> Unit = {
    InfoBanner(
        title = "Sample data",
        body = "You're exploring TestSwap with demo data. Connect the Worker API to see real swaps.",
        icon = TestSwapIcons.info,
    )
}
