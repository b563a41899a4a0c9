/* Stand-in for the in-house SDK's Glide model: an image URL, equal by URL so that it keys Glide's caches. */
package io.privobex.android.sdk.base.internal.glide

import okhttp3.HttpUrl

data class UrlModel(val httpUrl: HttpUrl)
