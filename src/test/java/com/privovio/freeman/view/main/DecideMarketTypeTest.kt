/*
 * Checks decideMarketType at three instants around the session edges, moving rig.now before each
 * call and reading shared.marketType afterwards.
 */
package com.privovio.freeman.view.main

import com.privovio.freeman.old.datacore.MarketType
import com.privovio.freeman.view.main.MarketScreenRig.Companion.taipei
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 16 and 19's rule: the session shown first is Day strictly between 08:30 and 14:45 GMT+8, to the second. */
@RunWith(RobolectricTestRunner::class)
class DecideMarketTypeTest {
    @Test
    fun theDaySessionStartsAfter0830AndEndsAt1445() {
        // The start time 0 is replaced by each at() call before the decision.
        val rig = MarketScreenRig(0)
        try {
            fun at(hour: Int, minute: Int, second: Int): MarketType? {
                rig.now = taipei("2023-11-15", hour, minute) + second * 1000L
                rig.shared.decideMarketType()
                return rig.shared.marketType.value
            }
            // 08:30:00 gives Night, 08:30:01 Day and 14:45:00 Night, so both bounds are exclusive.
            assertEquals(listOf(MarketType.Night, MarketType.Day, MarketType.Night), listOf(at(8, 30, 0), at(8, 30, 1), at(14, 45, 0)))
        } finally {
            // The finally block closes the rig even when the assertion fails.
            rig.close()
        }
    }
}
