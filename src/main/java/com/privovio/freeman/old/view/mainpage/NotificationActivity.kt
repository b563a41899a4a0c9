/*
 * Shows a remote-config notification as a dialog-like screen: a Glide-loaded image plus positive
 * and negative buttons labelled from the notification. Callers build the launch intent with
 * createIntent, which stores the Notification as a Serializable extra. onCreate reads that extra
 * back and finishes at once if it is absent or of another type. Tapping the image or the positive
 * button opens openUrl in WebActivity and closes this screen; the negative button only closes it.
 */
package com.privovio.freeman.old.view.mainpage

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.privovio.freeman.R
import com.privovio.freeman.model.WebViewType
import com.privovio.freeman.model.remoteconfig.Notification
import com.privovio.freeman.old.view.WebActivity

class NotificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_notification)

        // get notification from intent
        val notification: Notification = intent.extras?.getSerializable(
            NOTIFICATION_KEY
        ) as? Notification
            ?: run {
                // finish() alone does not stop onCreate, so the return exits early, before
                // initViews runs without a notification.
                finish()
                return
            }


        initViews(notification)
        // Removes the window's default background behind the layout.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun initViews(notification: Notification) {
        Glide.with(this@NotificationActivity).load(notification.imageUrl)
            .into(findViewById<ImageView>(R.id.imageView))
        findViewById<Button>(R.id.positive_button).text = notification.positiveText
        findViewById<Button>(R.id.negative_button).text = notification.negativeText

        findViewById<ImageView>(R.id.imageView).setOnClickListener {
            onPositiveClick(notification)
        }

        findViewById<Button>(R.id.positive_button).setOnClickListener {
            onPositiveClick(notification)
        }
        findViewById<Button>(R.id.negative_button).setOnClickListener {
            finish()
        }
    }

    private fun onPositiveClick(notification: Notification) {
        startActivity(
            WebActivity.createIntent(
                this@NotificationActivity,
                WebViewType.Normal("", notification.openUrl)
            )
        )
        // Finishes after launching the web screen, so going back from WebActivity does not reopen
        // this notification.
        finish()
    }

    companion object {
        private const val NOTIFICATION_KEY = "notification"

        /**
         * Writes under the same NOTIFICATION_KEY that onCreate reads; any other key would make the
         * activity close immediately.
         */
        fun createIntent(context: Context, notification: Notification): Intent {
            return Intent(context, NotificationActivity::class.java).apply {
                val bundle = Bundle().apply {
                    putSerializable(
                        NOTIFICATION_KEY,
                        notification
                    )
                }
                putExtras(bundle)
            }
        }
    }
}
