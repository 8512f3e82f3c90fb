package yd.testswap.app.core.ui

import java.io.IOException
import yd.testswap.app.core.data.network.ApiException
import yd.testswap.app.core.data.network.UnauthorizedException

/** Human-friendly message for any throwable thrown by the data layer or auth. */
fun Throwable.userMessage(): String = when (this) {
    is UnauthorizedException -> "Your session expired. Please sign in again."
    is ApiException -> message
    is IOException -> "Can't reach TestSwap right now. Check your connection and try again."
    else -> message?.takeIf { it.isNotBlank() } ?: "Something went wrong. Please try again."
}
