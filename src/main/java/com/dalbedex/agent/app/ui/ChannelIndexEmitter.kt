/*
 * Finds where a channel id sits in the fragment's channel list and emits that index once, but only
 * when the view pager already has an adapter. It returns after the emit without completing, and
 * throws in every other case.
 */
package com.dalbedex.agent.app.ui

import com.velnonex.dynimac.DynamicChannel
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ChannelIndexEmitter(private val channelId: String, private val fragment: DynamicDelegateFragment) : ObservableOnSubscribe<Int> {

    override fun subscribe(e: ObservableEmitter<Int>) {
        val channels = fragment.channelList
        if (channels != null) {

            val size = channels.size
            for (i in 0..size - 1) {
                // The cast assumes every element is a DynamicChannel, and the first match wins, so
                // duplicate ids resolve to the lowest index.
                if (channelId == (channels[i] as DynamicChannel).id) {
                    if (fragment.vpLayout.adapter != null) {
                        e.onNext(i)
                        return
                    }
                }
            }
        }
        // Channel not ready yet; failing lets the retry policy try again
        throw Exception()
    }
}
