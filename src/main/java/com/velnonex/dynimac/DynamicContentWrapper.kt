package com.velnonex.dynimac

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One Discover post: its publisher, counters, pin flag and typed content.
 */
class DynamicContentWrapper<T> : Serializable {
    var id: Long = 0
    var contentType: String? = null
    var description: String? = null
    var publisher: Publisher? = null
    /** Pinned to the top of its channel. */
    var top: Boolean = false
    var views: Int = 0
    var shares: Int = 0
    /** Milliseconds since the epoch. */
    var publishedAt: Long = 0
    var content: T? = null

    /** Counts from ten thousand up read in 万, e.g. 12500 gives "1.3万". */
    val viewsStr: String
        get() = count(views)
    val sharesStr: String
        get() = count(shares)
    val publishedAtStr: String
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(publishedAt))

    private fun count(n: Int) = if (n < 10000) n.toString() else String.format(Locale.US, "%.1f万", n / 10000f)

    class Publisher : Serializable {
        var name: String? = null
        var avatar: String? = null
    }
}
