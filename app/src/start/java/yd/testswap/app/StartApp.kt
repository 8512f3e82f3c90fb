package yd.testswap.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start on this machine: Robolectric stands in for the Android host, launches MainActivity as the
 * launcher would, prints the texts on the first screen and saves a PNG of it to target/first-screen.png.
 * Run it with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the main-looper tasks posted during setup, so the first frame is laid out before
        // the views are read and drawn.
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        findCompose(decor)?.semanticsOwner?.unmergedRootSemanticsNode?.let { printTexts(it) }
        // The decor size comes from the w411dp-h891dp-xhdpi qualifier: at 2x density that is 822 x
        // 1782 pixels. createBitmap throws if either is zero.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val png = File("target/first-screen.png")
        // The target directory must already exist under the working directory, because
        // outputStream does not create it. PNG ignores the quality argument.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${png.absolutePath}")
    }

    /**
     * Depth-first search that returns the first ViewRootForTest found. It returns null when there
     * is none, and then no texts are printed.
     */
    private fun findCompose(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findCompose(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Pre-order walk of the unmerged tree, so a node's own text prints before its children's.
     */
    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        node.children.forEach { printTexts(it) }
    }
}
