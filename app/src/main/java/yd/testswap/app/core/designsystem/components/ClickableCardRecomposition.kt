package yd.testswap.app.core.designsystem.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/** Restarts a clickable card with its captured arguments on recomposition. */
public class ClickableCardRecomposition(
  public val title: String,
  public val subtitle: String,
  public val icon: ImageVector?,
  public val color: Long,
  public val contentColor: Long,
  public val onClick: Function0<Unit>?,
  public val modifier: Modifier,
  public val changedFlags: Int,
  public val defaultFlags: Int,
) : Function2<Composer?, Int, Unit> {
  /**
   * The composer and changed flags come from the caller of this restart, while changedFlags and
   * defaultFlags stay fixed from the call that created this object.
   */
  override fun invoke(composer: Composer?, changed: Int) = CardsKt.clickableCardRecomposition(
      this.title, this.subtitle, this.icon, this.color, this.contentColor, this.onClick,
      this.modifier, this.changedFlags, this.defaultFlags, composer, changed)
}
