/*
 * Renders two fixed information screens for the profile area: an accordion-style help FAQ and a
 * scrolling terms page. Both wrap their content in TestSwapScaffold with a DetailHeader whose back
 * action calls the caller's onBack, so navigation stays with the caller. The help screen draws one
 * card per helpEntries item and keeps one expanded index in composition state. Its last card hands
 * off to outside mail and browser apps. The terms screen walks termsSections in order and prints
 * each heading above its body inside a single card.
 */
package yd.testswap.app.feature.profile

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.components.DetailHeader
import yd.testswap.app.core.designsystem.components.OutlineActionButton
import yd.testswap.app.core.designsystem.components.SurfaceCard
import yd.testswap.app.core.designsystem.components.TestSwapScaffold

/**
 * Fixed FAQ content shown by HelpRoute in list order. Each HelpEntry takes a question first and an
 * answer second, read back as entry.question and entry.answer. The list position doubles as the
 * accordion index, so reordering the entries changes which one starts open.
 */
private val helpEntries = listOf(
    HelpEntry(
        "How does a swap work?",
        "You request a swap on another developer's listing. When they accept, both of you have 48 hours to test the app and upload 3-5 screenshots as evidence. Once your partner approves your evidence the swap is complete.",
    ),
    HelpEntry(
        "Why do I need to join the Google Group?",
        "Closed testing tracks only accept members of groups.google.com/g/sample-testers-group. Join with the same Google account you sign in with, then private builds install normally.",
    ),
    HelpEntry(
        "What happens if I miss the 48 hour deadline?",
        "The swap is canceled automatically for both sides and you lose 1 star. Neither side can continue the swap, but you are free to uninstall the app and start a new one.",
    ),
    HelpEntry(
        "How is my rating calculated?",
        "Everyone starts at 5.0 stars. Approved evidence adds +0.1 (capped at 5.0); a missed deadline subtracts 1.0. The minimum is 1.0, and at 1.0 a Toxic label is visible to every developer. Ratings are applied atomically by the server.",
    ),
    HelpEntry(
        "What happens to my screenshots?",
        "Evidence is stored privately in Cloudflare R2 and is only readable by you and your partner. When the swap completes, every screenshot and its metadata is deleted. The app listing stays published.",
    ),
    HelpEntry(
        "How do I dispute a rating?",
        "Open the swap, tap 'Report an issue with this swap' and describe the technical problem. Support can adjust ratings after review.",
        ),
)

/**
 * FAQ screen where at most one answer is visible at a time, followed by a support card with two
 * external links.
 */
@Composable
fun HelpRoute(onBack: () -> Unit) {
    // The composition's context is captured here so the button callbacks below can start
    // activities after composition has finished.
    val context = LocalContext.current
    // remember keeps the same list instance across recompositions, so indexOf below always
    // searches the list that items() is drawing.
    val entries = remember { helpEntries }
    // Index of the expanded FAQ entry, -1 when all are collapsed
    var expandedIndex by remember { mutableStateOf(0) }
    // The scaffold passes its insets as padding, and the list applies them before its own
    // contentPadding so the cards clear the header.
    TestSwapScaffold(
        topBar = {
            DetailHeader(title = "Help & FAQ", onBack = onBack)
        },
        content = { padding ->
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The FAQ cards come first and the support card is added after them as a separate
                // item, so it always sits at the end of the list.
                items(entries) { entry ->
                    val index = entries.indexOf(entry)
                    // Only one index is stored, so this check is true for at most one card.
                    // Because the state starts at 0, the first entry is open on the first visit.
                    val isOpen = expandedIndex == index
                    // Tapping an open card sets the index to -1 and closes every card. Tapping a
                    // closed card stores its own index, which closes the card that was open
                    // before. For example, starting at 0, tapping entry 2 gives 2, and tapping
                    // entry 2 again gives -1.
                    SurfaceCard(onClick = { expandedIndex = if (isOpen) -1 else index }) {
                        Column(modifier = Modifier.padding(14.dp)) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = entry.question,
                                    modifier = Modifier.weight(1f),
                                    color = TestSwapColors.navy,
                                    style = MaterialTheme.typography.titleSmall,
                                )
                                // The arrow follows the same isOpen flag as the answer: up when
                                // expanded, down when collapsed. The card's question text already
                                // conveys the content, so the icon has no content description.
                                Icon(
                                    imageVector = if (isOpen) Icons.Outlined.KeyboardArrowUp
                                    else Icons.Outlined.KeyboardArrowDown,
                                    contentDescription = null,
                                    tint = TestSwapColors.slate,
                                )
                            }
                            // AnimatedVisibility animates the answer in and out instead of
                            // removing it at once, so the card's height changes smoothly when the
                            // index changes.
                            AnimatedVisibility(visible = isOpen) {
                                Text(
                                    text = entry.answer,
                                    modifier = Modifier.padding(top = 8.dp),
                                    color = TestSwapColors.slate,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        }
                    }
                }
                // Support card with a soft blue fill and a matching border, offering a mail route
                // and a community route for help.
                item {
                    SurfaceCard(border = TestSwapColors.blueSoft, background = TestSwapColors.blueSoft) {
                        Column(modifier = Modifier.padding(14.dp)) {
                            Text(
                                text = "Still stuck?",
                                color = TestSwapColors.navy,
                                style = MaterialTheme.typography.titleSmall,
                            )
                            Spacer(Modifier.height(4.dp))
                            Text(
                                text = "Email support@helpdesk.example or open the Google Group for community help.",
                                color = TestSwapColors.slate,
                                style = MaterialTheme.typography.bodySmall,
                            )
                            Spacer(Modifier.height(10.dp))
                            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                                OutlineActionButton(
                                    text = "Email support",
                                    onClick = {
                                        runCatching {
                                            // ACTION_SENDTO with a mailto URI is sent only to apps
                                            // that handle that scheme. runCatching swallows the
                                            // exception startActivity throws when no such app is
                                            // installed, so the tap then does nothing.
                                            context.startActivity(
                                                Intent(
                                                    Intent.ACTION_SENDTO,
                                                    Uri.parse("mailto:support@helpdesk.example"),
                                                ),
                                            )
                                        }
                                    },
                                )
                                OutlineActionButton(
                                    text = "Google Group",
                                    onClick = {
                                        runCatching {
                                            // ACTION_VIEW on an https URI opens a browser.
                                            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a
                                            // context that is not an Activity. Any failure to
                                            // launch is dropped by the enclosing runCatching.
                                            context.startActivity(
                                                Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("https://groups.google.com/g/sample-testers-group"),
                                                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                                            )
                                        }
                                    },
                                )
                            }
                        }
                    }
                }
            }
        },
    )
}

/**
 * Heading-to-body pairs for the terms page, shown in list order. Each pair is destructured into
 * heading and body by TermsRoute.
 */
private val termsSections = listOf(
    "Using TestSwap" to
        "TestSwap is a free exchange: developers test each other's Android apps without coins or payments. You must own the listings you publish and may only upload apps that you are allowed to distribute.",
    "Testing evidence" to
        "Screenshots are compressed to WebP on your device before upload. Do not upload personal data, third-party content you do not own, or anything unrelated to the app under test.",
    "Deadlines and ratings" to
        "Each swap opens a 48 hour evidence window. Missing it cancels the swap and removes 1 star; approved evidence adds 0.1 star capped at 5.0. Ratings are applied by the server and cannot be edited on the device.",
    "Suspension" to
        "Repeated missed deadlines suspend the account for 7 days. You can appeal from the suspension screen and support will review the case.",
    "Data retention" to
        "Evidence is deleted from Cloudflare R2 and its metadata from Turso as soon as a swap is completed or expires. Listings remain until you delete them.",
    "Contact" to "Questions about these terms: support@helpdesk.example.",
)

/**
 * Static terms page with no state of its own apart from the scroll position.
 */
@Composable
fun TermsRoute(onBack: () -> Unit) {
    // The modifier order on the Column matters. The scaffold padding is applied before
    // verticalScroll, so the scrolling area stays clear of the header. The inner 20.dp padding
    // comes after it, so the margin scrolls together with the content.
    TestSwapScaffold(
        topBar = { DetailHeader(title = "Terms of Service", onBack = onBack) },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Every section is placed inside one card, so the sections read as a single document
            // rather than separate tiles.
            SurfaceCard {
                Column(modifier = Modifier.padding(20.dp)) {
                    Text(
                        text = "Effective a.d. 2026",
                        color = TestSwapColors.slate,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    // Each heading gets 18.dp of top padding and each body 6.dp. This puts clear
                    // space between sections while keeping each body close to its own heading.
                    termsSections.forEach { (heading, body) ->
                        Text(
                            text = heading,
                            modifier = Modifier.padding(top = 18.dp),
                            color = TestSwapColors.navy,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        Text(
                            text = body,
                            modifier = Modifier.padding(top = 6.dp),
                            color = TestSwapColors.slate,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }
    }
}
