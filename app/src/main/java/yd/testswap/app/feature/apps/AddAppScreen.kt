/*
 * Renders the form for publishing an app listing and connects it to AddAppViewModel. AddAppRoute
 * collects the view model's uiState and passes each field value and error down to the stateless
 * AddAppScreen. Every edit and the submit tap go back to a view model method. The screen navigates
 * away only when uiState.savedListingId becomes non-null. The composables keep one piece of state
 * of their own, whether the category menu is open; fields, errors and the saving flag all come
 * from uiState.
 */
package yd.testswap.app.feature.apps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.ChipButton
import yd.testswap.app.core.designsystem.components.DetailHeader
import yd.testswap.app.core.designsystem.components.FormError
import yd.testswap.app.core.designsystem.components.InfoBanner
import yd.testswap.app.core.designsystem.components.PrimaryButton
import yd.testswap.app.core.designsystem.components.SurfaceCard
import yd.testswap.app.core.designsystem.components.TestSwapScaffold

/**
 * Binds the screen to the view model. onSaved receives the saved listing's id, and the view model
 * defaults to the Hilt instance from the nearest ViewModelStoreOwner.
 */
@Composable
fun AddAppRoute(
    onBack: () -> Unit,
    onSaved: (String) -> Unit,
    viewModel: AddAppViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. It
    // resumes on return, and the screen then shows the latest uiState.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // The effect is keyed on savedListingId, so it reruns only when the id changes. A null id does
    // nothing, and recomposing with the same id does not call onSaved again. If the screen
    // re-enters composition while the id is still set, the effect fires once more.
    LaunchedEffect(uiState.savedListingId) {
        uiState.savedListingId?.let(onSaved)
    }

    // Each callback is a method reference, so AddAppScreen depends only on AddAppUiState and plain
    // lambdas.
    AddAppScreen(
        uiState = uiState,
        onBack = onBack,
        onNameChange = viewModel::onNameChange,
        onCategoryChange = viewModel::onCategoryChange,
        onDescriptionChange = viewModel::onDescriptionChange,
        onPlayStoreUrlChange = viewModel::onPlayStoreUrlChange,
        onTestUrlChange = viewModel::onTestUrlChange,
        onDurationChange = viewModel::onDurationChange,
        onSubmit = viewModel::submit,
    )
}

/**
 * The text fields are controlled: each shows the uiState value, not local text. Typed characters
 * appear only after the view model updates uiState through the matching callback.
 */
@Composable
fun AddAppScreen(
    uiState: AddAppUiState,
    onBack: () -> Unit,
    onNameChange: (String) -> Unit,
    onCategoryChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onPlayStoreUrlChange: (String) -> Unit,
    onTestUrlChange: (String) -> Unit,
    onDurationChange: (String) -> Unit,
    onSubmit: () -> Unit,
) {
    // Held with remember and not in uiState. It starts closed whenever the screen enters
    // composition and is not restored after a configuration change.
    var categoryMenuOpen by remember { mutableStateOf(false) }

    // The scaffold padding is applied before verticalScroll, so the header insets stay fixed
    // outside the scrolled area. The horizontal 20.dp sits inside the scrolling content.
    TestSwapScaffold(topBar = { DetailHeader(title = "Add App", onBack = onBack) }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
        ) {
            Spacer(Modifier.height(8.dp))
            Text("Publish a listing", color = TestSwapColors.navy, style = MaterialTheme.typography.headlineSmall)
            Spacer(Modifier.height(4.dp))
            Text(
                "Testers need a public link to install your app. Play Store pages and private testing tracks both work.",
                color = TestSwapColors.muted,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(18.dp))
            FormField(
                label = "App name",
                value = uiState.name,
                onValueChange = onNameChange,
                error = uiState.nameError,
                placeholder = "GreenTrack",
            )
            Spacer(Modifier.height(14.dp))
            Text("Category", color = TestSwapColors.navy, style = MaterialTheme.typography.labelMedium)
            Spacer(Modifier.height(8.dp))
            // The Box anchors the DropdownMenu to the category card, so the menu opens over that
            // card.
            Box {
                SurfaceCard(onClick = { categoryMenuOpen = true }) {
                    Row(
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) gives the category name all remaining row width, which pushes
                        // the icon to the row's end.
                        Text(
                            uiState.category,
                            modifier = Modifier.weight(1f),
                            color = TestSwapColors.navy,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Icon(TestSwapIcons.expandMore, "Choose category", Modifier.size(20.dp), tint = TestSwapColors.muted)
                    }
                }
                // Dismissing by tapping outside only closes the menu and leaves the category
                // unchanged. Picking an item closes the menu first, then reports the choice.
                DropdownMenu(expanded = categoryMenuOpen, onDismissRequest = { categoryMenuOpen = false }) {
                    // Items appear in the order of the view model's CATEGORIES list.
                    AddAppViewModel.CATEGORIES.forEach { category ->
                        DropdownMenuItem(
                            text = { Text(category) },
                            onClick = {
                                categoryMenuOpen = false
                                onCategoryChange(category)
                            },
                        )
                    }
                }
            }
            Spacer(Modifier.height(14.dp))
            FormField(
                label = "What should testers check?",
                value = uiState.description,
                onValueChange = onDescriptionChange,
                error = uiState.descriptionError,
                placeholder = "Describe the core flow, known issues and what feedback helps most.",
                minLines = 4,
            )
            Spacer(Modifier.height(14.dp))
            // This field shows no error of its own; URL problems are reported under the testing
            // link field through uiState.urlError.
            FormField(
                label = "Google Play link",
                value = uiState.playStoreUrl,
                onValueChange = onPlayStoreUrlChange,
                error = null,
                placeholder = "https://play.google.com/store/apps/details?id=…",
            )
            Spacer(Modifier.height(14.dp))
            // urlError is shown here even though the field is labelled optional, so both link
            // fields share this one message.
            FormField(
                label = "Testing / closed track link (optional)",
                value = uiState.testUrl,
                onValueChange = onTestUrlChange,
                error = uiState.urlError,
                placeholder = "https://play.google.com/apps/testing/…",
            )
            Spacer(Modifier.height(16.dp))
            Text("Recommended testing duration", color = TestSwapColors.navy, style = MaterialTheme.typography.labelMedium)
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip is selected when its label string equals uiState.testingDuration. If the
                // stored duration matches none of DURATIONS, no chip is highlighted.
                AddAppViewModel.DURATIONS.forEach { duration ->
                    ChipButton(
                        label = duration,
                        selected = uiState.testingDuration == duration,
                        onClick = { onDurationChange(duration) },
                    )
                }
            }
            Spacer(Modifier.height(18.dp))
            InfoBanner(
                title = "Join the Google Group first",
                body = "Private testing tracks only work for members of groups.example/g/listing-testers. Add your testers before the swap starts.",
                icon = TestSwapIcons.group,
            )
            // The form-wide error appears just above the submit button, along with its spacer,
            // only when it is non-null.
            uiState.error?.let {
                Spacer(Modifier.height(12.dp))
                FormError(it)
            }
            Spacer(Modifier.height(20.dp))
            // isSaving is passed both as loading and, negated, as enabled. For example, while
            // isSaving is true the button gets enabled = false and loading = true.
            PrimaryButton(
                text = "Publish listing",
                onClick = onSubmit,
                icon = TestSwapIcons.add,
                enabled = !uiState.isSaving,
                loading = uiState.isSaving,
            )
            Spacer(Modifier.height(10.dp))
            Text(
                "Listings are free. TestSwap never asks for payment or coins.",
                color = TestSwapColors.faint,
                style = MaterialTheme.typography.labelSmall,
            )
            Spacer(Modifier.height(28.dp))
        }
    }
}

/**
 * A labelled text field shared by the form. A non-null error both switches OutlinedTextField to
 * its error style and prints the message below it. minLines defaults to one; the description field
 * passes four.
 */
@Composable
private fun FormField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    error: String?,
    placeholder: String,
    minLines: Int = 1,
) {
    Column {
        Text(label, color = TestSwapColors.navy, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.labelMedium)
        Spacer(Modifier.height(6.dp))
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            isError = error != null,
            placeholder = { Text(placeholder, style = MaterialTheme.typography.bodySmall) },
            minLines = minLines,
            shape = RoundedCornerShape(12.dp),
        )
        // The spacer is added only alongside the message, so a valid field leaves no gap beneath
        // it.
        error?.let {
            Spacer(Modifier.height(6.dp))
            FormError(it)
        }
    }
}
