package com.privovio.freeman

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privovio.freeman.old.view.mainpage.MainPageActivity
import com.privovio.standin.CommunityStandIn
import com.privovio.standin.LoginStandIn
import com.privovio.standin.RealtimeStandIn
import com.google.android.material.tabs.TabLayout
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
 * launcher activity, through sign-in and the first-use guide to the main page, then the amplitude, chat and More
 * tabs. Prints each screen's texts and saves target/hostrun-{main,amplitude,chat,more}.png. Runs only when asked:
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
        LoginStandIn.addMember("demo", "demo1234", "Demo", headImagePath = HostDriver.serveAvatar("/avatars/demo.png"))
        CommunityStandIn.addPost(2436665L, false, "Opening range notes", "Demo")
        CommunityStandIn.addPost(2436665L, true, "Night session review", "Demo")
        listOf("TXF1" to 17000, "TXF1PM" to 17040, "RT099" to 16980).forEach { (key, price) ->
            RealtimeStandIn.feed("FreemanAmplitude", key, levelRow(key, price))
        }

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
        show(screen, "main")
        // The amplitude tab, with the level rows fed above.
        screen.findViewById<TabLayout>(R.id.main_function_layout).getTabAt(1)!!.select()
        show(screen, "amplitude")
        // The chat room, joined at the chat service's host; then the More tab's card with the member's avatar.
        screen.findViewById<TabLayout>(R.id.main_function_layout).getTabAt(2)!!.select()
        HostDriver.await("the chat room's online count") {
            screen.findViewById<TextView>(com.privovio.chat.R.id.online_people_textView)?.text?.takeIf { it == "1" }
        }
        show(screen, "chat")
        screen.findViewById<TabLayout>(R.id.main_function_layout).getTabAt(4)!!.select()
        HostDriver.await("the member's avatar") { screen.findViewById<ImageView>(R.id.user_head_circleImageView)?.drawable as? BitmapDrawable }
        show(screen, "more")
    }

    private fun show(screen: Activity, name: String) {
        HostDriver.idle()
        val root = screen.window.decorView
        HostDriver.visibleTexts(root).forEach { println("text: $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/hostrun-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /** A level row of the amplitude channel around [price]. */
    private fun levelRow(key: String, price: Int) = mapOf(
        "代號" to key, "傳輸序號" to "1", "時間" to "${System.currentTimeMillis()}", "即時成交價" to "$price",
        "今日振幅" to "120", "近周振幅" to "360", "近周最低價" to "${price - 200}",
        "上方一壘關卡價" to "${price + 10}", "上方二壘關卡價" to "${price + 20}", "上方三壘關卡價" to "${price + 30}",
        "上方全壘關卡價" to "${price + 40}", "上方場外關卡價" to "${price + 50}", "下方一壘關卡價" to "${price - 10}",
        "下方二壘關卡價" to "${price - 20}", "下方三壘關卡價" to "${price - 30}", "下方全壘關卡價" to "${price - 40}",
        "下方場外關卡價" to "${price - 50}"
    )
}
