package yd.testswap.app.core.designsystem.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/** Restarts a card with custom content and its captured arguments on recomposition. */
public class ContentCardRecomposition(
  public val title: String,
  public val subtitle: String,
  public val icon: ImageVector?,
  public val color: Long,
  public val contentColor: Long,
  public val containerColor: Long,
  public val modifier: Modifier,
  public val content: Function2<Composer?, Int, Unit>,
  public val changedFlags: Int,
  public val defaultFlags: Int,
) : Function2<Composer?, Int, Unit> {
  /**
   * The content lambda is stored rather than invoked here, so it runs again only when the target
   * function calls it on restart.
   */
  override fun invoke(composer: Composer?, changed: Int) = CardsKt.contentCardRecomposition(
      this.title, this.subtitle, this.icon, this.color, this.contentColor, this.containerColor,
      this.modifier, this.content, this.changedFlags, this.defaultFlags, composer, changed)
}
