package yd.testswap.app.feature.suspended

import androidx.compose.runtime.Composer

// Holds the captured screen arguments and forwards them, with the composer, to the screen's synthetic lambda.
class `SuspendedScreenKt$$ExternalSyntheticLambda1`(
    val state: SuspendedUiState,
    val onAppealTextChange: Function1<*, *>,
    val firstAction: Function0<*>,
    val secondAction: Function0<*>,
    val thirdAction: Function0<*>,
    val changed: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * The composer and flags arrive untyped; the casts throw if the runtime passes anything other
     * than a Composer and an Int.
     */
    override fun invoke(composer: Any?, flags: Any?): Any? {
        return `$r8$lambda$Aq5Amp7N_YUPKF4_YmlekNpyoKQ`(
            state,
            onAppealTextChange,
            firstAction,
            secondAction,
            thirdAction,
            changed,
            composer as Composer,
            flags as Int,
        )
    }
}
