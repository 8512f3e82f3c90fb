package yd.testswap.app.core.designsystem.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Restarts a card with its captured arguments on recomposition. */
public class SpacedCardRecomposition(
  public val spacing: Float,
  public val modifier: Modifier,
  public val color: Long,
  public val contentColor: Long,
  public val radius: Float,
  public val changedFlags: Int,
  public val defaultFlags: Int,
) : Function2<Composer?, Int, Unit> {
  /**
   * Argument order must match the target's parameter list exactly; the Float and Long values are
   * positional, so a swap would still compile.
   */
  override fun invoke(composer: Composer?, changed: Int) = CardsKt.spacedCardRecomposition(
      this.spacing, this.modifier, this.color, this.contentColor, this.radius, this.changedFlags,
      this.defaultFlags, composer, changed)
}
