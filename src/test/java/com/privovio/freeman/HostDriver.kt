package com.privovio.freeman

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privovio.standin.BackendStandIn
import com.privovio.standin.ChatStandIn
import com.privovio.standin.CommunityStandIn
import com.privovio.standin.LoginStandIn
import com.privovio.standin.RealtimeStandIn
import com.privovio.standin.StandInServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

/**
 * Plays the Android host for runs and tests: the stand-in server with every area's routes and the
 * chat host, the launcher intent from the manifest, and each activity the app starts, created from its intent.
 */
object HostDriver {
    private const val SERIAL_KEY = "EnableSerialnum"
    val app get() = RuntimeEnvironment.getApplication()
    val controllers = ArrayList<ActivityController<out Activity>>()

    fun startServer() {
        // The remote serial-number campaign, with a number the server doesn't hold.
        System.setProperty(SERIAL_KEY, "{\"EnableSerialnumSwitch\":0,\"Serialnum\":\"SPRING\",\"Serialnum2Image\":\"\",\"SerialnumDays\":7}")
        StandInServer.start()
        BackendStandIn.install()
        LoginStandIn.reset(); LoginStandIn.register()
        CommunityStandIn.reset(); CommunityStandIn.register()
        RealtimeStandIn.reset(); RealtimeStandIn.register()
        ChatStandIn.reset(); ChatStandIn.register()
        // The chat service's own host, mapped to 127.0.0.1 by the run's hosts file, with the run's trust store.
        ChatStandIn.serveTls(File(System.getProperty("javax.net.ssl.trustStore")!!), System.getProperty("javax.net.ssl.trustStorePassword")!!)
    }

    fun stop() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
        ChatStandIn.stopTls()
        StandInServer.shutdown()
        listOf("freeman.appStatus", "freeman.appStatusAnnouncement", SERIAL_KEY).forEach { System.clearProperty(it) }
    }

    /** Serves a plain avatar picture (one solid circle) at [path] on the stand-in server; returns its URL. */
    fun serveAvatar(path: String): String {
        val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB)
        image.createGraphics().apply { color = Color(0x2E7D32); fillOval(0, 0, 96, 96); dispose() }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        StandInServer.route(path) { MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png)) }
        return StandInServer.url(path)
    }

    /** The MAIN/LAUNCHER intent as the package manager resolves it from the manifest. */
    fun launcherIntent(): Intent {
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(query, 0).single().activityInfo
        return query.setClassName(info.packageName, info.name)
    }

    /** Creates, starts and resumes the activity [intent] names. */
    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): Activity {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        controllers += controller
        idle()
        return controller.get()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [probe] gives a value, for up to [timeoutMs]. */
    fun <T> await(what: String, timeoutMs: Long = 20_000, probe: () -> T?): T {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            probe()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /** The next activity the app starts, launched. */
    fun next(what: String, timeoutMs: Long = 20_000): Activity =
        launch(await(what, timeoutMs) { shadowOf(app).nextStartedActivity })

    /** Signs in on the sign-in screen with the given account. */
    fun signIn(login: Activity, account: String, password: String) {
        val root = login.window.decorView
        root.findViewWithTag<TextView>("account").text = account
        root.findViewWithTag<TextView>("password").text = password
        root.findViewWithTag<View>("login").performClick()
    }

    /** The texts on screen, in view order. */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
