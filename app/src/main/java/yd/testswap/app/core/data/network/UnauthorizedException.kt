package yd.testswap.app.core.data.network

import java.io.IOException

class UnauthorizedException(message: String? = null) : IOException(message)
