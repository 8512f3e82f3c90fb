/*
 * Keeps one composable lambda, built once when the object is first loaded, so every reader of this
 * field gets the same instance.
 */
package yd.testswap.app.core.designsystem.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons

/**
 * Its field is set once during object initialization and never reassigned.
 */
internal object ComposableSingletonsButtonsKt {
  /** Navy 24dp notifications icon. */
  internal val notificationsIcon: @Composable () -> Unit = {
    Icon(TestSwapIcons.notificationsNone, "Notifications", Modifier.size(24.dp),
        TestSwapColors.navy)
  }
}
