/*
 * Lets the user attach screenshots to a swap and submit them. The route owns the camera and photo
 * picker launchers, passes their results to UploadEvidenceViewModel, and navigates through
 * onSubmitted once the state reports a submission. UploadEvidenceScreen only renders the state and
 * forwards clicks. A camera capture runs in a fixed order: newCaptureTarget supplies a file and a
 * URI, the file's path is saved, the camera writes to the URI, and on success the saved path goes
 * back to the view model.
 */
package yd.testswap.app.feature.swaps

import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.io.File
import yd.testswap.app.core.data.ProcessedImage
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.AppIconTile
import yd.testswap.app.core.designsystem.components.DetailHeader
import yd.testswap.app.core.designsystem.components.ErrorState
import yd.testswap.app.core.designsystem.components.FormError
import yd.testswap.app.core.designsystem.components.GhostButton
import yd.testswap.app.core.designsystem.components.LoadingState
import yd.testswap.app.core.designsystem.components.OutlineActionButton
import yd.testswap.app.core.designsystem.components.PrimaryButton
import yd.testswap.app.core.designsystem.components.ProgressBar
import yd.testswap.app.core.designsystem.components.SurfaceCard
import yd.testswap.app.core.designsystem.components.TestSwapScaffold
import yd.testswap.app.core.model.Swap

@Composable
fun UploadEvidenceRoute(
    onBack: () -> Unit,
    onSubmitted: () -> Unit,
    viewModel: UploadEvidenceViewModel = hiltViewModel(),
) {
    // Same lifecycle-aware collection as the swap details route.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The capture file's path is saved, so it survives the activity being recreated behind the camera.
    var capturePath by rememberSaveable { mutableStateOf<String?>(null) }
    // The result is used only when the camera reports a saved image and a path was stored; a
    // cancelled or failed capture is ignored.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val path = capturePath
        if (saved && path != null) viewModel.onCameraResult(File(path))
    }
    // The contract's overall cap follows maxEvidence, and remember builds it again only when that
    // value changes.
    val pickContract = remember(state.maxEvidence) { ActivityResultContracts.PickMultipleVisualMedia(state.maxEvidence) }
    // The picker returns an empty list when the user cancels, and that result is ignored.
    val gallery = rememberLauncherForActivityResult(pickContract) { uris ->
        if (uris.isNotEmpty()) viewModel.onGalleryResult(uris)
    }
    // The effect runs on first composition and whenever isSubmitted changes. onSubmitted therefore
    // fires once on each switch to true, and again if the screen is composed afresh with the flag
    // already set.
    LaunchedEffect(state.isSubmitted) {
        if (state.isSubmitted) onSubmitted()
    }
    // The capture path is stored before the camera launches because the result callback reads it.
    // For the gallery, with maxEvidence 5 and 4 images the request asks for 2 rather than 1, and
    // with 5 images it also asks for 2 rather than 0.
    UploadEvidenceScreen(
        uiState = state,
        onBack = onBack,
        onTakePhoto = {
            val (file, uri) = viewModel.newCaptureTarget()
            capturePath = file.path
            camera.launch(uri)
        },
        onChooseFromGallery = {
            // The picker refuses a limit below two; the view model drops picks beyond the free slots.
            val freeSlots = (state.maxEvidence - state.images.size).coerceAtLeast(2)
            gallery.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly, freeSlots))
        },
        onRemove = viewModel::removeImage,
        onClearAll = viewModel::clearAll,
        onSubmit = viewModel::submit,
        onRetry = viewModel::load,
    )
}

@Composable
fun UploadEvidenceScreen(
    uiState: UploadEvidenceUiState,
    onBack: () -> Unit,
    onTakePhoto: () -> Unit,
    onChooseFromGallery: () -> Unit,
    onRemove: (ProcessedImage) -> Unit,
    onClearAll: () -> Unit,
    onSubmit: () -> Unit,
    onRetry: () -> Unit,
) {
    // One busy value covers image processing and submission, and it disables Submit in both cases.
    TestSwapScaffold(topBar = { DetailHeader(title = "Upload Evidence", onBack = onBack) }) { padding ->
        val swap = uiState.swap
        // The Submit spinner appears only during submission, not while images are being processed.
        val busy = uiState.isProcessing || uiState.isSubmitting
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            when {
                // Without a swap the error fills the screen with a retry button; once a swap is
                // present, the same error shows inline as a FormError further down.
                swap == null && uiState.error != null -> item { ErrorState(uiState.error, onRetry) }
                swap == null -> item { LoadingState() }
                else -> {
                    item { EvidenceSwapCard(swap) }
                    item {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = "Screenshots (${uiState.images.size}/${uiState.maxEvidence})",
                                color = TestSwapColors.navy,
                                style = MaterialTheme.typography.titleMedium,
                                modifier = Modifier.weight(1f),
                            )
                            if (uiState.images.isNotEmpty()) {
                                GhostButton(text = "Clear all", onClick = onClearAll, color = TestSwapColors.red)
                            }
                        }
                    }
                    // Images are keyed by file path, so every processed image must have its own
                    // file.
                    items(uiState.images, key = { it.file.path }) { image ->
                        EvidenceImageRow(image, onRemove = { onRemove(image) })
                    }
                    item {
                        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                            OutlineActionButton(text = "Take photo", onClick = onTakePhoto)
                            OutlineActionButton(text = "Choose from gallery", onClick = onChooseFromGallery)
                        }
                    }
                    // The spinner appears below the capture buttons while picked or captured
                    // images are being processed.
                    if (uiState.isProcessing) item { LoadingState() }
                    uiState.error?.let { error -> item { FormError(error) } }
                    if (uiState.isSubmitting) {
                        // The upload progress bar appears only while a submission is in progress.
                        item { ProgressBar(progress = uiState.progress, modifier = Modifier.fillMaxWidth()) }
                    }
                    item {
                        PrimaryButton(
                            text = "Submit evidence",
                            onClick = onSubmit,
                            icon = TestSwapIcons.publish,
                            enabled = !busy,
                            loading = uiState.isSubmitting,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Compact swap header showing the time left and the due date, whatever the swap's status.
 */
@Composable
private fun EvidenceSwapCard(swap: Swap) {
    SurfaceCard {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            AppIconTile(name = swap.appName, seed = swap.appIconSeed, size = 48.dp, imageUrl = swap.appIconUrl)
            Spacer(Modifier.width(12.dp))
            Column {
                Text(swap.appName, color = TestSwapColors.navy, style = MaterialTheme.typography.titleMedium)
                Text(
                    text = "${swap.remainingLabel()} left · due ${swap.deadlineLabel()}",
                    color = TestSwapColors.muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * One row per processed image, with a thumbnail, the original name, the size in pixels and
 * kilobytes, and a remove button.
 */
@Composable
private fun EvidenceImageRow(image: ProcessedImage, onRemove: () -> Unit) {
    // The file is decoded once per file and kept by remember. decodeStream returns null for
    // undecodable data, and that leaves the box empty.
    val thumbnail = remember(image.file) { image.file.inputStream().use(BitmapFactory::decodeStream)?.asImageBitmap() }
    SurfaceCard {
        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(56.dp).background(TestSwapColors.surfaceStrong)) {
                if (thumbnail != null) {
                    Image(thumbnail, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                }
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(image.originalName, color = TestSwapColors.navy, style = MaterialTheme.typography.bodyMedium)
                // Adding 1023 before the division rounds up: 1 byte shows 1 KB, 1024 bytes show 1
                // KB, 1025 bytes show 2 KB and 0 bytes show 0 KB.
                Text(
                    text = "${image.width}×${image.height} · ${(image.sizeBytes + 1023) / 1024} KB",
                    color = TestSwapColors.muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The remove button's description names the file, so screen readers can tell the rows
            // apart.
            IconButton(onClick = onRemove) {
                Icon(TestSwapIcons.cancel, "Remove ${image.originalName}", tint = TestSwapColors.muted)
            }
        }
    }
}
