/*
 * Declares an empty class with no members or behavior.
 */
package com.privovio.freeman.model.additionalinformation.message

class MessageCallbackKt {
}
