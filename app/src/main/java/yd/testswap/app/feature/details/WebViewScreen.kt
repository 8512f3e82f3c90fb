/*
 * Shows a web address on its own screen: a scaffold puts a header with the title and back action
 * on top, and the content column below holds the web view.
 */
package yd.testswap.app.feature.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import yd.testswap.app.core.designsystem.components.DetailHeader
import yd.testswap.app.core.designsystem.components.TestSwapScaffold

/**
 * url passes unchanged to AppWebView, and onBack goes only to the header.
 */
@Composable
fun WebViewRoute(url: String, title: String, onBack: () -> Unit) {
    // The padding handed to the content lambda is applied before the side margins, so the column
    // sits inside the scaffold's insets.
    TestSwapScaffold(
        topBar = {
            DetailHeader(title, onBack)
        },
    ) { padding ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The web view fills the column left after scaffold insets and 16dp side margins.
            AppWebView(
                url,
                Modifier.fillMaxSize(),
                fillHeight = true
            )


        }
    }

}
