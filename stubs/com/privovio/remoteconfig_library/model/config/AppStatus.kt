/* Stand-in for the maker's remote-config library (com.privovio.remoteconfig_library): whether this app version may run. */
package com.privovio.remoteconfig_library.model.config

sealed class AppStatus(val announcement: String) {
    object CanUse : AppStatus("")
    object IsUnderReview : AppStatus("")
    class IsInMaintain(announcement: String) : AppStatus(announcement)
    class NeedUpdate(announcement: String) : AppStatus(announcement)
    class SuggestUpdate(announcement: String) : AppStatus(announcement)
}
