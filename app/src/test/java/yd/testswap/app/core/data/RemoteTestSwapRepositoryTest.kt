/*
 * Runs the network-backed repository against a local MockWebServer to fix its HTTP contract:
 * methods, paths, query strings, JSON bodies and the bearer header, the mapping of response JSON
 * to models, multipart evidence upload with progress, and how HTTP and connection failures become
 * exceptions and user messages. Each test queues canned responses with respond and reads the
 * recorded requests back in order with takeRequest, so every repository call needs one queued
 * response.
 */
package yd.testswap.app.core.data

import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import yd.testswap.app.core.data.network.ApiException
import yd.testswap.app.core.data.network.TestSwapApi
import yd.testswap.app.core.data.network.UnauthorizedException
import yd.testswap.app.core.model.NotificationKind
import yd.testswap.app.core.model.SwapFilter
import yd.testswap.app.core.model.SwapRole
import yd.testswap.app.core.model.SwapStatus
import yd.testswap.app.core.model.defaultRequirements
import yd.testswap.app.core.ui.userMessage

class RemoteTestSwapRepositoryTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val server = MockWebServer()
    /**
     * The token lambda reads this field when it is called, so a test can set it to null partway
     * through.
     */
    private var token: String? = "tok-1"
    private lateinit var base: String
    private lateinit var repo: RemoteTestSwapRepository

    @Before
    fun setUp() {
        server.start()
        // The base URL ends in a slash. The same string goes both to the API client and to the
        // repository, which uses it to make relative URLs absolute.
        base = server.url("/").toString()
        repo = RemoteTestSwapRepository(TestSwapApi(base, { token }), base)
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Responses are served first in, first out; the status code defaults to 200.
     */
    private fun respond(body: String, code: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    /**
     * Seven calls with seven queued responses, then the seven recorded requests compared in order.
     * A space in the query is sent as %20, a blank query sends no parameters, the filter goes out
     * in lowercase, and deleteAccountData accepts an empty body.
     */
    @Test
    fun callsSendPathsQueriesBodiesAndBearer() = runBlocking {
        respond("""{"items":[]}""")
        repo.discoverApps("notes app", "Games")
        respond("""{"items":[]}""")
        repo.discoverApps(" ")
        respond("""{"items":[]}""")
        repo.mySwaps(SwapFilter.COMPLETED)
        respond("""{"user":{"id":"u1"}}""")
        repo.profile()
        respond("""{"id":"s1"}""")
        repo.setTaskCompleted("s1", "Report bugs", true)
        respond("""{"id":"s2"}""")
        repo.requestSwap("a1", "Hi")
        respond("")
        repo.deleteAccountData()

        val requests = List(7) { server.takeRequest() }
        assertEquals(
            listOf(
                "GET /v1/apps?query=notes%20app&category=Games",
                "GET /v1/apps",
                "GET /v1/swaps?filter=completed",
                "GET /v1/me",
                "PATCH /v1/swaps/s1/tasks",
                "POST /v1/swaps",
                "DELETE /v1/me/data",
            ),
            requests.map { "${it.method} ${it.path}" },
        )
        // Every request, including the DELETE, carries the token as a Bearer header.
        assertTrue(requests.all { it.getHeader("Authorization") == "Bearer tok-1" })
        // The bodies are compared as exact strings, so field order and the absence of spaces are
        // part of the contract.
        assertEquals("""{"label":"Report bugs","completed":true}""", requests[4].body.readUtf8())
        assertEquals("""{"listingId":"a1","message":"Hi"}""", requests[5].body.readUtf8())
    }

    /**
     * Absolute URLs pass through unchanged, while a path starting with a slash gets the base
     * prepended without doubling the slash: /s/1.png becomes base + s/1.png. The unknown key extra
     * is ignored, and missing requirements fall back to defaultRequirements.
     */
    @Test
    fun dtosMapToModelsWithAbsoluteUrlsAndFallbacks() = runBlocking {
        respond(
            """{"id":"a1","name":"Notes","iconUrl":"https://cdn.example/i.png","screenshots":["/s/1.png"],"extra":1}""",
        )
        val app = repo.appDetails("a1")
        assertEquals("https://cdn.example/i.png", app.iconUrl)
        assertEquals(listOf("${base}s/1.png"), app.screenshots)
        assertEquals(defaultRequirements, app.requirements)

        respond(
            """{"items":[
              {"id":"s1","role":"owner","status":"awaiting_review","appIconUrl":"/i/s1.png","swapType":"Solo",
               "myTasks":[{"label":"A","done":true}],"evidence":[{"id":"e1","url":"/u/e1.webp","sizeBytes":7}]},
              {"id":"s2","role":"admin","status":"lost"}]}""",
        )
        // Unknown values fall back: role admin becomes TESTER and status lost becomes IN_PROGRESS,
        // while snake_case values such as awaiting_review map to their enum names.
        val (owner, unknown) = repo.mySwaps(SwapFilter.ACTIVE)
        assertEquals(SwapRole.OWNER, owner.role)
        assertEquals(SwapStatus.AWAITING_REVIEW, owner.status)
        assertEquals("${base}i/s1.png", owner.appIconUrl)
        assertEquals("Solo", owner.swapType)
        // Only one of the task entries has done set to true, so the count is one.
        assertEquals(1, owner.doneTasks)
        assertEquals("${base}u/e1.webp", owner.evidence.single().remoteUrl)
        assertEquals(SwapRole.TESTER, unknown.role)
        assertEquals(SwapStatus.IN_PROGRESS, unknown.status)

        respond(
            """{"items":[{"id":"n1","kind":"Swap_Request","createdAt":"2030-01-02T03:04:05Z","swapId":"s1"},
              {"id":"n2","kind":"party"}]}""",
        )
        val notifications = repo.notifications()
        // Notification kinds match regardless of case (Swap_Request), an unknown kind falls back
        // to NEW_MESSAGE, and createdAt is parsed into an instant that prints back as the same
        // text.
        assertEquals(listOf(NotificationKind.SWAP_REQUEST, NotificationKind.NEW_MESSAGE), notifications.map { it.kind })
        assertEquals("2030-01-02T03:04:05Z", notifications[0].createdAt.toString())

        respond(
            """{"user":{"id":"u1","verified":true,"suspended":true,"suspendedUntil":"2030-01-01T00:00:00Z"},
              "reputation":{"rating":1.0,"reviewCount":3,"events":[{"id":"r1","delta":-1.0,"reason":"Missed"}]}}""",
        )
        val profile = repo.profile()
        // verified and suspended map to isVerified and isSuspended, and each reputation event's
        // reason ends up in swapLabel.
        assertTrue(profile.user.isVerified && profile.user.isSuspended)
        assertEquals("2030-01-01T00:00:00Z", profile.user.suspendedUntil.toString())
        assertEquals(3, profile.reputation.reviewCount)
        assertEquals("Missed", profile.reputation.events.single().swapLabel)
    }

    /**
     * Two files of 3000 and 5000 bytes are sent as one multipart POST. The note is a form part,
     * and each file part is typed image/webp, with the first named evidence-1.
     */
    @Test
    fun evidenceUploadIsMultipartWebpWithProgressToOne() = runBlocking {
        val images = listOf(3000, 5000).map { size ->
            val file = tmp.newFile().apply { writeBytes(ByteArray(size)) }
            ProcessedImage(file, 1, 1, file.length())
        }
        respond("""{"id":"s1","status":"awaiting_review"}""")
        val progress = mutableListOf<Float>()
        val swap = repo.submitEvidence("s1", images, "Looks good", onProgress = { progress += it })

        assertEquals(SwapStatus.AWAITING_REVIEW, swap.status)
        val request = server.takeRequest()
        assertEquals("POST /v1/swaps/s1/evidence", "${request.method} ${request.path}")
        assertEquals("Bearer tok-1", request.getHeader("Authorization"))
        assertTrue(request.getHeader("Content-Type")!!.startsWith("multipart/form-data"))
        val body = request.body.readUtf8()
        assertTrue(body.contains("name=\"note\"") && body.contains("Looks good"))
        assertTrue(body.contains("name=\"files\"; filename=\"evidence-1\""))
        assertTrue(body.contains("Content-Type: image/webp"))
        // Comparing against the sorted copy checks that the progress values never go down;
        // repeated equal values still pass.
        assertEquals(progress.sorted(), progress)
        assertEquals(1.0f, progress.last(), 0f)
    }

    /**
     * 401 gives UnauthorizedException carrying the server message, but the user sees a fixed
     * session text. Other codes give ApiException, whose userMessage is the server's message when
     * the body has one, otherwise "Request failed (code).".
     */
    @Test
    fun errorsMapToExceptionsAndUserMessages() = runBlocking {
        suspend fun failure(code: Int, body: String): Throwable {
            respond(body, code)
            // Every case calls appDetails, so only the status code and body change.
            return runCatching { repo.appDetails("a1") }.exceptionOrNull()!!
        }

        val expired = failure(401, """{"error":"unauthorized","message":"Token expired"}""")
        assertTrue(expired is UnauthorizedException)
        assertEquals("Token expired", expired.message)
        assertEquals("Your session expired. Please sign in again.", expired.userMessage())

        val suspended = failure(403, """{"error":"suspended","message":"Account suspended until May"}""")
        assertEquals(403, (suspended as ApiException).statusCode)
        assertEquals("Account suspended until May", suspended.userMessage())
        assertEquals("App not found", failure(404, """{"message":"App not found"}""").userMessage())
        // The HTML body holds no JSON message, so the generic text with the status code is shown.
        assertEquals("Request failed (500).", failure(500, "<html>").userMessage())

        // With no token, dashboard fails before any request is sent, which the unchanged
        // requestCount proves.
        token = null
        val count = server.requestCount
        assertTrue(runCatching { repo.dashboard() }.exceptionOrNull() is UnauthorizedException)
        assertEquals(count, server.requestCount)

        // Starting and then shutting down a second server yields a real port with nothing
        // listening, so the connection fails with an IOException that maps to the connectivity
        // message.
        val down = MockWebServer().apply { start() }
        val downUrl = down.url("/").toString()
        down.shutdown()
        val offline = runCatching {
            RemoteTestSwapRepository(TestSwapApi(downUrl, { "t" }), downUrl).dashboard()
        }.exceptionOrNull()
        assertTrue(offline is IOException)
        assertEquals("Can't reach TestSwap right now. Check your connection and try again.", offline!!.userMessage())
        // A message made only of whitespace is not shown; the generic text is used instead.
        assertEquals("Something went wrong. Please try again.", IllegalStateException(" ").userMessage())
    }
}
