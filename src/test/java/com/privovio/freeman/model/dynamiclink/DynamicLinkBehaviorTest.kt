/*
 * Passes query strings on a fixed https base through DynamicLinkBehavior.getDynamicInfoFromUri and
 * compares the resulting DynamicLinkInfo, or null.
 */
package com.privovio.freeman.model.dynamiclink

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DynamicLinkBehaviorTest {
    private fun info(query: String) = DynamicLinkBehavior.getDynamicInfoFromUri(Uri.parse("https://link.example/?$query"))

    @Test
    fun linkParametersPickThePageAndItsKey() {
        // Each page keeps only its own key: wave keeps subpage and drops nid, web keeps nid and
        // drops subpage, and video keeps rid.
        assertEquals(DynamicLinkInfo(DynamicLinkBehavior.WAVE, subPage = "week"), info("parameter=wave&subpage=week&nid=9"))
        assertEquals(DynamicLinkInfo(DynamicLinkBehavior.WEB, nid = "42"), info("parameter=web&nid=42&subpage=x"))
        assertEquals(DynamicLinkInfo(DynamicLinkBehavior.VIDEO, rid = "7"), info("parameter=video&rid=7"))
    }

    @Test
    fun missingOrUnknownParametersGiveNoInfo() {
        // "main" gives null; so does "Main", so the case of the value matters, and a query without
        // any parameter also gives null.
        assertNull(info("parameter=main"))
        assertNull(info("parameter=Main&subpage=x"))
        assertNull(info("subpage=x"))
    }
}
