package com.privovio.chat.model.variable

/**
 * Link preview data of one web page.
 */
data class OG(
    val sourceUrl: String,
    val title: String?,
    val description: String?,
    val imageUrl: String?
)
