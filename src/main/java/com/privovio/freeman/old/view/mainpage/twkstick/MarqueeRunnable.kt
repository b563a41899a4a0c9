/*
 * Shows one queued marquee message on the UI thread and, for one sound type, speaks it. After
 * RUN_TIME it drops the message from its queue and starts the next one. Sound type 11 moves
 * through the teacher-message queue and every other type through the notification queue, so the
 * two queues advance independently. The message being shown is expected to be the head of its
 * queue, because the timer polls the head rather than removing this object.
 */
package com.privovio.freeman.old.view.mainpage.twkstick

import com.privovio.freeman.old.sound.SoundManager
import java.util.Timer
import java.util.TimerTask

internal class MarqueeRunnable(val fragment: TwKStickFragment, val marqueeObj: MarqueeObj) :
    Runnable {
    override fun run() {
        fragment.requireActivity().runOnUiThread {
            fragment.runMarquee(marqueeObj.message, marqueeObj.soundType)
            // Voice playback is posted to the fragment's handler rather than run inline, so it
            // runs in a later message than the marquee start.
            val uiRunnable = Runnable {
                // sound type 11 is a teacher voice message
                if (marqueeObj.soundType == 11) {
                    SoundManager.playVoice(
                        fragment.requireContext(),
                        marqueeObj.message,
                        fragment.sharedPreferenceManager.isAlertSound
                    )
                }
            }
            fragment.mHandler.post(uiRunnable)
            // The head item stays queued for RUN_TIME (4 s), then is polled and the new head, if
            // any, is started. The timer's thread ends with its one task.
            val timer = Timer()
            if (marqueeObj.soundType == 11) {
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        fragment.mTeacherMessageQueue.poll()
                        if (fragment.mTeacherMessageQueue.size > 0) {
                            fragment.startMarqueeRunnable(fragment.mTeacherMessageQueue.peek())
                        }
                    }
                }, TwKStickFragment.RUN_TIME.toLong())
            } else {
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        fragment.mNotificationSignQueue.poll()
                        if (fragment.mNotificationSignQueue.size > 0) {
                            fragment.startMarqueeRunnable(fragment.mNotificationSignQueue.peek())
                        }
                    }
                }, TwKStickFragment.RUN_TIME.toLong())
            }
        }
    }
}
