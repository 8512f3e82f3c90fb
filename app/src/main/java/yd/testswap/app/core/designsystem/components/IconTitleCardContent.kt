package yd.testswap.app.core.designsystem.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector

/** Column content of a card; forwards the captured values to [CardsKt]. */
public class IconTitleCardContent(
  public val color: Long,
  public val icon: ImageVector,
  public val iconColor: Long,
  public val title: String,
  public val description: String,
) : Function3<ColumnScope, Composer?, Int, Unit> {
  /**
   * ColumnScope arrives first and the composer and changed flags last, matching the order the
   * lambda is invoked with; the stored fields are passed ahead of them in a fixed order.
   */
  override fun invoke(
    columnScope: ColumnScope,
    composer: Composer?,
    changed: Int,
  ) = CardsKt.iconTitleCardContent(this.color, this.icon, this.iconColor, this.title,
      this.description, columnScope, composer, changed)
}
