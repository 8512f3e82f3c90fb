/*
 * Checks that EvidenceProcessor.prepare reports a plain-text file as a failed Result, rather than
 * throwing, with the file name quoted in the message. Native graphics mode runs Android's real
 * graphics code under Robolectric.
 */
package yd.testswap.app.core.media

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EvidenceProcessorTest {
    @Test
    fun nonImageFileIsAFailureWithAMessage() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "notes.txt").apply { writeText("not a picture") }
        val result = runBlocking { EvidenceProcessor(context).prepare(file) }
        assertEquals("\"notes.txt\" is not an image.", result.exceptionOrNull()?.message)
    }
}
