/*
 * Pairs a numeric status code with a failure message.
 */
package yd.testswap.app.core.data.network

import java.io.IOException

/**
 * Subclassing IOException lets existing I/O error handling catch it.
 */
class ApiException(val statusCode: Int, override val message: String) : IOException(message)
