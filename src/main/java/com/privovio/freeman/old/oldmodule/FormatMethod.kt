/*
 * Turns nullable prices into two-decimal text and picks red/green colors or arrow icons by
 * comparing a price with a reference. setPriceColor is the entry point for a TextView: it sends
 * non-zero prices above or below the reference to setTextColorAndBackground, which adds the limit
 * background when the price equals the limit.
 */
package com.privovio.freeman.old.oldmodule

import android.graphics.Color
import android.widget.TextView
import com.privovio.freeman.R

class FormatMethod {
    companion object {
        /**
         * A null value gives "-"; otherwise the text has two decimals in the default locale, so
         * 3.14159 gives "3.14".
         */
        fun formatPrice(value: Double?) = value?.let { String.format("%.2f", it) } ?: "-"
        fun formatPriceChange(value: Double?) = value?.let { String.format("%.2f", it) } ?: "-"
        fun formatPriceRateChange(value: Double?) = value?.let { String.format("%.2f", it) } ?: "-"
        /**
         * A price above the standard gives red, below it green, and equal white.
         */
        fun getUpDownColor(price: Double, standardPrice: Double) = when {
            price > standardPrice -> ColorCollection.GENERAL_RED
            price < standardPrice -> ColorCollection.GENERAL_GREEN
            else -> Color.WHITE
        }

        fun setPriceColor(textView: TextView, price: Double, refPrice: Double, limitUp: Double, limitDown: Double) {
            when (price) {
                // An exact 0.0 price shows white whatever refPrice is.
                0.0 -> textView.setTextColor(Color.WHITE)
                else -> when {
                    // Example: with refPrice 100 and limitDown 90, a price of 95 gets green text,
                    // and a price of 90 gets white text on LIMIT_DOWN_GREEN.
                    price < refPrice -> setTextColorAndBackground(textView, price, limitDown, ColorCollection.GENERAL_GREEN, ColorCollection.LIMIT_DOWN_GREEN)
                    price > refPrice -> setTextColorAndBackground(textView, price, limitUp, ColorCollection.GENERAL_RED, ColorCollection.LIMIT_UP_RED)
                    else -> textView.setTextColor(Color.WHITE)
                }
            }
        }

        private fun setTextColorAndBackground(textView: TextView, price: Double, limitValue: Double, textColor: Int, backgroundColor: Int) {
            when (price) {
                // Exact Double equality decides the limit case, so a price that differs from the
                // limit by rounding gets the plain text color.
                limitValue -> {
                    textView.setTextColor(Color.WHITE)
                    textView.setBackgroundColor(backgroundColor)
                }
                else -> {
                    textView.setTextColor(textColor)
                }
            }
        }

        /**
         * Equal prices return 0 instead of a drawable id.
         */
        fun getUpDownImageResource(price: Double, refPrice: Double) = when {
            price > refPrice -> R.drawable.icon_stockup
            price < refPrice -> R.drawable.icon_stockdown
            else -> 0
        }
    }
}
