package com.privovio.chat.model.cache

import android.util.LruCache
import com.privovio.chat.model.variable.OG

/**
 * Link previews fetched in this process, by page URL.
 */
object OGCache {
    private val cache = LruCache<String, OG>(100)

    fun get(url: String): OG? = cache.get(url)

    fun put(og: OG) {
        cache.put(og.sourceUrl, og)
    }
}
