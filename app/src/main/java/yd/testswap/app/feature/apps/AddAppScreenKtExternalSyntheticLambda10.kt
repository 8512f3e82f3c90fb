package yd.testswap.app.feature.apps

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/* Content lambda of the add-app screen together with its captured values. */
class AddAppScreenKtExternalSyntheticLambda10(
    val state: AddAppUiState,
    val onNameChange: (String) -> Unit,
    val onCategoryChange: (String) -> Unit,
    val onDescriptionChange: (String) -> Unit,
    val onPlayStoreUrlChange: (String) -> Unit,
    val onSubmit: () -> Unit,
    val urlState: MutableState<*>,
    val onTestUrlChange: (String) -> Unit,
    val onTestingDurationChange: (String) -> Unit,
) : Function3<PaddingValues, Composer?, Int, Unit> {
    /**
     * Forwards the captured fields, then the padding, composer and change flags, in the order
     * addAppScreenLambda takes them; reordering arguments of the same type would silently swap
     * callbacks.
     */
    override fun invoke(p0: PaddingValues, p1: Composer?, p2: Int) {
        addAppScreenLambda(
            state,
            onNameChange,
            onCategoryChange,
            onDescriptionChange,
            onPlayStoreUrlChange,
            onSubmit,
            urlState,
            onTestUrlChange,
            onTestingDurationChange,
            p0,
            p1,
            p2,
        )
    }
}
