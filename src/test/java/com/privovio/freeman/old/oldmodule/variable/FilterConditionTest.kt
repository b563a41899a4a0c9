/*
 * For pages 0 and 1, every condition from getPageCondition must map back to the same page through
 * getFieldPageIndex of its value. The condition name is the failure message. Key 37 is checked
 * separately and must give page 1.
 */
package com.privovio.freeman.old.oldmodule.variable

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FilterConditionTest {
    @Test
    fun eachConditionIsListedOnThePageItsKeyNames() {
        for (page in 0..1) {
            for (condition in FilterCondition.getPageCondition(page)) {
                assertEquals(condition.name, page, FilterCondition.getFieldPageIndex(condition.value))
            }
        }
        assertEquals(1, FilterCondition.getFieldPageIndex("37"))
    }
}
