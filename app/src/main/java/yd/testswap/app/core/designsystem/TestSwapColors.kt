package yd.testswap.app.core.designsystem

import androidx.compose.ui.graphics.Color

object TestSwapColors {
    val navy = Color(0xFF0F172A)
    val slate = Color(0xFF334155)
    val muted = Color(0xFF64748B)
    val faint = Color(0xFF94A3B8)
    val blue = Color(0xFF2563EB)
    val blueSoft = Color(0xFFDBEAFE)
    val green = Color(0xFF15803D)
    val greenSoft = Color(0xFFDCFCE7)
    val red = Color(0xFFDC2626)
    val redSoft = Color(0xFFFEE2E2)
    val amber = Color(0xFFB45309)
    val amberSoft = Color(0xFFFEF3C7)
    val border = Color(0xFFE2E8F0)
    val surface = Color(0xFFF8FAFC)
    val surfaceStrong = Color(0xFFF1F5F9)
    val white = Color(0xFFFFFFFF)
}
