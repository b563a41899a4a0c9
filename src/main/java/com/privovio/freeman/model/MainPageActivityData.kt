/*
 * Holds a DynamicLinkInfo that may be null, together with a required CommonTargetType.
 */
package com.privovio.freeman.model

import com.privovio.freeman.model.dynamiclink.DynamicLinkInfo

data class MainPageActivityData(
    val dynamicLinkInfo: DynamicLinkInfo?,
    val commonTargetType: CommonTargetType
)
