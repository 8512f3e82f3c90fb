/*
 * Keeps two shared composable lambdas that render nothing, for empty bar slots.
 */
package yd.testswap.app.core.designsystem.components

import androidx.compose.runtime.Composable

internal object ComposableSingletonsScaffoldKt {
  internal val emptyTopBar: @Composable () -> Unit = { }

  internal val emptyBottomBar: @Composable () -> Unit = { }
}
