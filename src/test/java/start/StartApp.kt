/*
 * Finds the app's launcher activity through the package manager and builds it with Robolectric on
 * a fixed screen size using native graphics. It then drains the main looper so the screen is
 * settled. Next it walks the decor view's tree to print the text it shows, and draws the decor
 * view into a bitmap that it writes as a PNG.
 */
package start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command of README.md (not a test: surefire's default run leaves it out). Starts the
 * launcher activity as Android does, prints the texts its screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The intent is limited to the app's own package, so only its MAIN/LAUNCHER activities
        // match; first() throws if there are none and takes the first result if there are several.
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        // Setting the class name makes the intent explicit, so the activity gets the same intent a
        // real launch would give it.
        launch.setClassName(info.packageName, info.name)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("Started ${info.name}")
        printTexts(activity.window.decorView)
        val decor = activity.window.decorView
        // The bitmap takes the decor view's pixel size; createBitmap throws if either side is
        // zero.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val out = File("target/start.png")
        // The path is relative to the working directory; mkdirs creates target if it is missing.
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${out.absolutePath}")
    }

    private fun printTexts(view: View) {
        // A view that is not VISIBLE or is fully transparent is skipped together with all its
        // children.
        if (view.visibility != View.VISIBLE || view.alpha == 0f) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
