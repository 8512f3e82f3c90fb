/*
 * Lists the eight categories a NotificationItem's kind can take.
 */
package yd.testswap.app.core.model

enum class NotificationKind {
    SWAP_REQUEST,
    EVIDENCE_SUBMITTED,
    SWAP_COMPLETED,
    DEADLINE_REMINDER,
    DEADLINE_APPROACHING,
    NEW_MESSAGE,
    RATING_UPDATE,
    SUPPORT
}
