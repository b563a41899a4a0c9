package com.privovio.chat.model.utils.imagemodule

/**
 * Sizes an image message: the aspect ratio is kept, the width is at most [MAX_WIDTH_RATIO] of the
 * screen and the height at most [MaxHeightPxLambda].
 */
internal class ImageContentCalculator(private val screenWidthPx: Int, private val density: Float) {
    companion object {
        private const val MAX_WIDTH_RATIO = 0.6f
    }

    /**
     * @return height and width in px
     */
    fun getImageMatrix(width: Int, height: Int): Pair<Float, Float> {
        if (width <= 0 || height <= 0) return 0f to 0f
        val maxWidth = screenWidthPx * MAX_WIDTH_RATIO
        val maxHeight = MaxHeightPxLambda().toFloat()
        val scale = minOf(width * density, maxWidth) / width.toFloat()
        val scaledHeight = height * scale
        return if (scaledHeight > maxHeight) {
            maxHeight to width * maxHeight / height
        } else {
            scaledHeight to width * scale
        }
    }
}
