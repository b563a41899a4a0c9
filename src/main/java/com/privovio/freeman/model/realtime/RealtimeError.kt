/*
 * Exception whose message must be given and cannot be null.
 */
package com.privovio.freeman.model.realtime

class RealtimeError(
    override val message: String
): Exception(message)
