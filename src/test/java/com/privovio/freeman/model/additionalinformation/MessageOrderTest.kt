/*
 * Checks compareTo on two message types: IndexCalculation values that differ only in serialNumber
 * must compare as equal, and NearFiveDayAmplitudeTX values compare by their date string.
 */
package com.privovio.freeman.model.additionalinformation

import android.app.Application
import com.privovio.freeman.model.additionalinformation.amplitude.NearFiveDayAmplitudeTX
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Messages order as Comparable asks: equal to themselves, and the reverse each way. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageOrderTest {
    @Test
    fun indexAndDayRangeMessagesOrderConsistently() {
        // Only commKey is set to "TWA00"; every other field is null.
        val index = IndexCalculation(null, "TWA00", null, null, null, null, null, null, null, null, null, null, null, null, null)
        assertEquals(0, index.compareTo(index.copy(serialNumber = 2)))

        val monday = NearFiveDayAmplitudeTX("20231113", 100, 200, 300, 400, 500)
        val tuesday = monday.copy(date = "20231114")
        // The results are compared with exactly -1, 0 and 1, so any other negative or positive
        // value fails this test.
        assertEquals(listOf(0, -1, 1), listOf(monday.compareTo(monday), monday.compareTo(tuesday), tuesday.compareTo(monday)))
    }
}
