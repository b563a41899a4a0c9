package com.privovio.freeman

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.privovio.freeman.old.view.mainpage.MainPageActivity
import com.privovio.standin.CommunityStandIn
import com.privovio.standin.LoginStandIn
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import java.io.File

/**
 * Starts the whole app as its host does: the stand-in server, then FreemanApplication from the manifest and the
 * launcher activity, through sign-in and the first-use guide to the main page. Prints the main page's texts and
 * saves target/hostrun-main.png. Runs only when asked:
 * mvn -B -ntp test -Dtest=HostRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HostRun {
    @After
    fun tearDown() {
        HostDriver.stop()
        stopKoin()
    }

    @Test
    fun run() {
        HostDriver.startServer()
        LoginStandIn.addMember("demo", "demo1234", "Demo")
        CommunityStandIn.addPost(3, false, "Opening range notes", "Demo")

        val welcome = HostDriver.launch(HostDriver.launcherIntent())
        println("host: ${welcome.javaClass.simpleName}")
        val login = HostDriver.next("sign-in screen")
        println("host: ${login.javaClass.simpleName}")
        HostDriver.signIn(login, "demo", "demo1234")
        var screen = HostDriver.next("screen after sign-in")
        println("host: ${screen.javaClass.simpleName}")
        if (screen !is MainPageActivity) {
            // The first-use guide: its button steps through the pages, the last one opens the main page.
            val guide = screen
            screen = HostDriver.await("main page after the guide") {
                guide.findViewById<View>(R.id.checkButton).performClick()
                shadowOf(HostDriver.app).nextStartedActivity?.let { HostDriver.launch(it) }
            }
        }
        println("host: ${screen.javaClass.simpleName}")
        HostDriver.idle()
        val root = screen.window.decorView
        HostDriver.visibleTexts(root).forEach { println("text: $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/hostrun-main.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
