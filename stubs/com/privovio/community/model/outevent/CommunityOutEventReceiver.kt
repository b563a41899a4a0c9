/* Stand-in for the forum library's events to the app: the member has no right to watch a video or to write. */
package com.privovio.community.model.outevent

interface CommunityOutEventReceiver {
    fun onVideoNoAuth()
    fun onWritingNoAuth()
}
