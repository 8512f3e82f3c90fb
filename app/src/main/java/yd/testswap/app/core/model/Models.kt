/*
 * Supplies the default requirement list and US-locale date formatting, which renders an Instant in
 * the device's system time zone.
 */
package yd.testswap.app.core.model

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

val defaultRequirements = listOf(
    "Test all core features",
    "Report bugs (with steps)",
    "Upload 3-5 screenshots",
    "Provide honest feedback"
)

private val dateFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)

fun formatDate(instant: Instant): String =
    dateFormatter.format(instant.atZone(ZoneId.systemDefault()))

/**
 * Builds a fresh formatter on every call instead of reusing dateFormatter, and omits the year.
 */
fun formatDateShort(instant: Instant): String =
    DateTimeFormatter.ofPattern("MMM d", Locale.US).format(instant.atZone(ZoneId.systemDefault()))
