/*
 * Wraps a REST backend in suspend functions that each build a URL under the base URL, attach a
 * bearer token from tokenProvider, run the blocking OkHttp call on the IO dispatcher and decode
 * the JSON reply. Requests pass through url, authorizedRequest, execute and decodeOrThrow, and the
 * typed get, post and patch helpers chain these steps. Any non-2xx status becomes an
 * UnauthorizedException or an ApiException, using the server's error body when it parses. Evidence
 * upload builds its own multipart request so it can report byte progress.
 */
package yd.testswap.app.core.data.network

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import yd.testswap.app.core.data.ProcessedImage

/**
 * Handwritten OkHttp client for the TestSwap backend. One `tokenProvider` suspend function
 * supplies the bearer token for every authenticated call.
 */
class TestSwapApi(
    baseUrl: String,
    private val tokenProvider: suspend () -> String?,
    private val client: OkHttpClient = defaultClient(),
) {
    /**
     * Unknown response fields are skipped, null properties are left out when encoding and absent
     * nullable fields decode as null, while default values are still sent.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
    }

    /**
     * A malformed base URL throws IllegalArgumentException here, so a bad URL fails when the
     * client is built rather than on the first call.
     */
    private val root = baseUrl.toHttpUrl()

    private fun url(path: String, query: Map<String, String?> = emptyMap()): HttpUrl {
        val builder = root.newBuilder()
        // For example, "/v1/apps/42" becomes the segments v1, apps and 42, and empty pieces from
        // doubled slashes are dropped. An id containing '/' therefore turns into several segments,
        // while addPathSegment percent-encodes other reserved characters.
        path.trimStart('/').split('/').filter { it.isNotEmpty() }.forEach(builder::addPathSegment)
        // Entries with a null value are left out entirely, which is how apps() omits a blank query
        // or a missing category.
        query.forEach { (key, value) -> if (value != null) builder.addQueryParameter(key, value) }
        return builder.build()
    }

    private suspend fun authorizedRequest(
        path: String,
        query: Map<String, String?> = emptyMap(),
    ): Request.Builder {
        // A missing token aborts before any network traffic.
        val token = tokenProvider() ?: throw UnauthorizedException()
        return Request.Builder()
            .url(url(path, query))
            .header("Authorization", "Bearer $token")
            .header("Accept", "application/json")
    }

    /**
     * The returned Response holds a connection until it is closed, and executeBody closes it with
     * use.
     */
    private suspend fun execute(request: Request) = withContext(Dispatchers.IO) {
        client.newCall(request).execute()
    }

    private fun decodeOrThrow(response: Response): String {
        // The whole body is read into memory, and a missing body reads as "".
        val body = response.body?.string().orEmpty()
        if (!response.isSuccessful) {
            // A parse failure is swallowed, so a non-JSON error body still yields an exception
            // with the generic message.
            val error = runCatching { json.decodeFromString<ErrorDto>(body) }.getOrNull()
            when {
                response.code == 401 -> throw UnauthorizedException(error?.message ?: "Session expired.")
                // This branch needs a parsed body whose error equals "suspended", so error.message
                // is used without a fallback. Any other 403 falls through to the else branch.
                response.code == 403 && error?.error == "suspended" -> {
                    throw ApiException(response.code, error.message)
                }
                else -> throw ApiException(response.code, error?.message ?: "Request failed (${response.code}).")
            }
        }
        return body
    }

    private suspend fun executeBody(request: Request): String =
        execute(request).use { decodeOrThrow(it) }

    /**
     * The helper is reified inline so the deserializer for T is resolved at each call site.
     */
    private suspend inline fun <reified T> get(path: String, query: Map<String, String?> = emptyMap()): T =
        json.decodeFromString(executeBody(authorizedRequest(path, query).get().build()))

    /**
     * With the default payload, a POST still goes out with an empty JSON-typed body, as acceptSwap
     * and approveEvidence do.
     */
    private suspend inline fun <reified T> post(
        path: String,
        payload: String = "",
        query: Map<String, String?> = emptyMap(),
    ): T = json.decodeFromString(
        executeBody(authorizedRequest(path, query).post(payload.toRequestBody(JSON)).build()),
    )

    private suspend inline fun <reified T> patch(
        path: String,
        payload: String,
        query: Map<String, String?> = emptyMap(),
    ): T = json.decodeFromString(
        executeBody(authorizedRequest(path, query).patch(payload.toRequestBody(JSON)).build()),
    )

    /**
     * The response body is discarded, so only the status check in decodeOrThrow matters.
     */
    private suspend fun postNoContent(path: String) {
        executeBody(authorizedRequest(path).post(EMPTY).build())
    }

    suspend fun dashboard(): DashboardDto = get("v1/dashboard")

    /**
     * A whitespace-only query maps to null, so apps("  ") sends no query parameter.
     */
    suspend fun apps(query: String = "", category: String? = null): List<AppDto> =
        get<ListResponse<AppDto>>(
            "v1/apps",
            mapOf("query" to query.takeIf { it.isNotBlank() }, "category" to category),
        ).items

    suspend fun app(id: String): AppDto = get("v1/apps/$id")

    suspend fun myApps(): List<AppDto> = get<ListResponse<AppDto>>("v1/me/apps").items

    suspend fun createApp(body: CreateAppRequest): AppDto =
        post("v1/apps", json.encodeToString(body))

    suspend fun setAppActive(id: String, active: Boolean): AppDto =
        patch("v1/apps/$id/active", json.encodeToString(mapOf("active" to active)))

    suspend fun swaps(filter: String): List<SwapDto> =
        get<ListResponse<SwapDto>>("v1/swaps", mapOf("filter" to filter)).items

    suspend fun swap(id: String): SwapDto = get("v1/swaps/$id")

    suspend fun requestSwap(body: SwapRequest): SwapDto =
        post("v1/swaps", json.encodeToString(body))

    suspend fun acceptSwap(id: String): SwapDto = post("v1/swaps/$id/accept")

    /**
     * Without a reason, an empty body is posted.
     */
    suspend fun declineSwap(id: String, reason: String?): SwapDto =
        post("v1/swaps/$id/decline", reason?.let { json.encodeToString(mapOf("reason" to it)) }.orEmpty())

    suspend fun approveEvidence(id: String): SwapDto = post("v1/swaps/$id/approve")

    suspend fun updateTask(id: String, body: TaskUpdateRequest): SwapDto =
        patch("v1/swaps/$id/tasks", json.encodeToString(body))

    /**
     * Multipart evidence upload. Reports byte-level progress through [onProgress]
     * as OkHttp streams the image bytes.
     */
    @Throws(UnauthorizedException::class)
    suspend fun pushEvidence(
        swapId: String,
        images: List<ProcessedImage>,
        note: String?,
        onProgress: (Float) -> Unit,
    ): SwapDto {
        // The value is floored at 1 so an empty list or zero sizes cannot divide by zero. With
        // images of 300 and 700 bytes, progress reads 0.3 once the first file has been written.
        val totalBytes = images.sumOf { it.sizeBytes }.coerceAtLeast(1L)
        // A one-element array gives a mutable counter that every part's sink shares, so progress
        // accumulates across parts.
        val uploaded = LongArray(1)
        val token = tokenProvider() ?: throw UnauthorizedException()
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        if (!note.isNullOrBlank()) {
            builder.addFormDataPart("note", note)
        }
        images.forEachIndexed { index, image ->
            val fileBody = image.file.asRequestBody(WEBP)
            // Counts bytes as they are written so progress spans all parts.
            val progressBody = object : RequestBody() {
                override fun contentType(): MediaType? = fileBody.contentType()

                override fun contentLength(): Long = fileBody.contentLength()

                override fun writeTo(sink: BufferedSink) {
                    // The forwarding sink is wrapped in a buffer, so counts arrive in buffered
                    // chunks rather than per write from fileBody.
                    val counting = object : ForwardingSink(sink) {
                        override fun write(source: Buffer, byteCount: Long) {
                            super.write(source, byteCount)
                            uploaded[0] += byteCount
                            onProgress(uploaded[0].toFloat() / totalBytes)
                        }
                    }.buffer()
                    fileBody.writeTo(counting)
                    // Flushing pushes the last buffered bytes through the counting sink before
                    // writeTo returns, so the tail is both sent and counted.
                    counting.flush()
                }
            }
            // Every image goes under the same field name, with filenames evidence-0, evidence-1
            // and so on.
            builder.addFormDataPart("files", "evidence-$index", progressBody)
        }
        // This request is built by hand, unlike the shared helpers, and sets no Accept header.
        val request = Request.Builder()
            .url(url("v1/swaps/$swapId/evidence"))
            .header("Authorization", "Bearer $token")
            .post(builder.build())
            .build()
        return json.decodeFromString(executeBody(request))
    }

    suspend fun notifications(): List<NotificationDto> =
        get<ListResponse<NotificationDto>>("v1/notifications").items

    suspend fun markNotificationsRead() = postNoContent("v1/notifications/read")

    suspend fun profile(): ProfileDto = get("v1/me")

    suspend fun setGoogleGroupMembership(joined: Boolean): UserDto =
        patch("v1/me/google-group", json.encodeToString(mapOf("joined" to joined)))

    /**
     * The response body is ignored, and failures surface only as exceptions from decodeOrThrow.
     */
    suspend fun report(body: ReportRequest) {
        executeBody(authorizedRequest("v1/reports").post(json.encodeToString(body).toRequestBody(JSON)).build())
    }

    suspend fun appeal(body: AppealRequest) {
        executeBody(authorizedRequest("v1/appeals").post(json.encodeToString(body).toRequestBody(JSON)).build())
    }

    suspend fun deleteAccountData() {
        executeBody(authorizedRequest("v1/me/data").delete().build())
    }

    companion object {
        /**
         * These media types and the zero-length body are shared by every request.
         */
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val WEBP = "image/webp".toMediaType()
        private val EMPTY = ByteArray(0).toRequestBody()

        /**
         * callTimeout limits the whole call to 90 seconds, including streaming an evidence upload,
         * even when each read or write stays within its own timeout.
         */
        fun defaultClient(): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .callTimeout(90, TimeUnit.SECONDS)
            .build()
    }
}
