/*
 * Supplies a maximum image height of 352 dp, converted to pixels and rounded to an integer on each
 * call.
 */
package com.privovio.chat.model.utils.imagemodule

import com.privovio.freeman.extension.dpToPx
import kotlin.math.roundToInt

internal object MaxHeightPxLambda : () -> Int {
    override fun invoke(): Int {
        return 352.dpToPx().roundToInt()
    }
}
