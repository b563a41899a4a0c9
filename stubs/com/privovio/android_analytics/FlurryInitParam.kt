/* Stand-in for the maker's analytics library (com.privovio.android_analytics): start-up settings of the analytics SDK. */
package com.privovio.android_analytics

class FlurryInitParam
