package com.velnonex.dynimac

import com.velnonex.common.util.EventBus

/**
 * The Discover feed's reload signal: a channel page that is refreshed by hand asks the tab host,
 * through an Event, to load the channel list again.
 */
object LifecycleHost {
    class Event

    fun reset() {
        EventBus.getInstance().post(Event())
    }
}
