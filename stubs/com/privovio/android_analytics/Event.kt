/* Stand-in for the maker's analytics library (com.privovio.android_analytics): a named event with string parameters. */
package com.privovio.android_analytics

abstract class Event {
    private val parameters = LinkedHashMap<String, String>()

    abstract fun getName(): String

    fun setParameters(vararg pairs: Pair<String, String>) {
        parameters.putAll(pairs)
    }

    fun getParameters(): Map<String, String> = parameters
}
