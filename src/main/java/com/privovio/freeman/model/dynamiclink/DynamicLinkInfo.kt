/*
 * Carries a parsed link as DynamicLinkBehavior builds it: the behavior plus one identifier, others
 * left null.
 */
package com.privovio.freeman.model.dynamiclink

import java.io.Serializable

data class DynamicLinkInfo(
    val mainPage: DynamicLinkBehavior,
    val subPage: String? = null,
    val nid: String? = null,
    val rid: String? = null
) :
    Serializable
