/*
 * Holds one marquee message and the sound type that picks its queue.
 */
package com.privovio.freeman.old.view.mainpage.twkstick

class MarqueeObj(val message: String, val soundType: Int)
