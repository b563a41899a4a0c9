/*
 * Models what a chat message can hold as a sealed class. Each kind carries the type string the
 * server reads and flattens itself into a string map with toMap. Its companion parse reads such a
 * map back. Image and Sticker parse to Empty when a required key is missing, while Text.parse
 * returns null instead, so callers must handle both outcomes.
 */
package com.privovio.chat.base.model.variable

/**
 * What a chat message holds. [type] and [toMap] give the message type and content map the server
 * reads; each parse reads that map back.
 */
sealed class Content(val type: String) {
    abstract fun toMap(): Map<String, String>

    data class Text(val text: String) : Content("Text") {
        override fun toMap() = mapOf(KEY_TEXT to text)

        companion object {
            private const val KEY_TEXT = "text"

            fun parse(map: Map<String, String>): Text? = map[KEY_TEXT]?.let { Text(it) }
        }
    }

    data class Image(
        val imageUrl: String,
        val previewImageUrl: String,
        val width: Int,
        val height: Int
    ) : Content("Image") {
        override fun toMap() = mapOf(
            KEY_IMAGE_URL to imageUrl,
            KEY_PREVIEW_IMAGE_URL to previewImageUrl,
            KEY_WIDTH to width.toString(),
            KEY_HEIGHT to height.toString()
        )

        companion object {
            private const val KEY_IMAGE_URL = "imageUrl"
            private const val KEY_PREVIEW_IMAGE_URL = "previewImageUrl"
            private const val KEY_WIDTH = "width"
            private const val KEY_HEIGHT = "height"

            fun parse(map: Map<String, String>): Content {
                // The full image URL is the only required key. A missing preview URL falls back to
                // it, and a missing or non-numeric width or height becomes 0, so {imageUrl=a,
                // width=x} parses to Image(a, a, 0, 0).
                val imageUrl = map[KEY_IMAGE_URL] ?: return Empty
                return Image(
                    imageUrl,
                    map[KEY_PREVIEW_IMAGE_URL] ?: imageUrl,
                    map[KEY_WIDTH]?.toIntOrNull() ?: 0,
                    map[KEY_HEIGHT]?.toIntOrNull() ?: 0
                )
            }
        }
    }

    data class Sticker(val packageId: String, val stickerId: String) : Content("Sticker") {
        override fun toMap() = mapOf(KEY_PACKAGE_ID to packageId, KEY_STICKER_ID to stickerId)

        companion object {
            private const val KEY_PACKAGE_ID = "packageId"
            private const val KEY_STICKER_ID = "stickerId"

            fun parse(map: Map<String, String>): Content {
                // Either missing id returns Empty from the whole parse, never a half-filled
                // sticker.
                return Sticker(map[KEY_PACKAGE_ID] ?: return Empty, map[KEY_STICKER_ID] ?: return Empty)
            }
        }
    }

    object Empty : Content("Empty") {
        override fun toMap() = emptyMap<String, String>()

        /**
         * The map is ignored, so any input, even a non-empty one, gives Empty.
         */
        fun parse(map: Map<String, String>): Content = Empty
    }
}
