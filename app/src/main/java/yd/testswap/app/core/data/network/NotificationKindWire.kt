package yd.testswap.app.core.data.network

import java.util.Locale
import yd.testswap.app.core.model.NotificationKind

/**
 * Maps a wire kind such as "swap_request" to [NotificationKind]; an unknown kind reads as
 * NEW_MESSAGE.
 */
object NotificationKindWire {
    /**
     * Uppercasing with Locale.US keeps an "i" from becoming a dotted capital under a Turkish
     * device locale.
     */
    fun from(kind: String): NotificationKind =
        runCatching { NotificationKind.valueOf(kind.uppercase(Locale.US)) }.getOrDefault(NotificationKind.NEW_MESSAGE)
}
