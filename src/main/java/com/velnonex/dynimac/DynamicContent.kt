package com.velnonex.dynimac

import com.velnonex.common.data.PromoteData
import java.io.Serializable

/**
 * The body of a Discover post; which fields are set depends on the post's content type (products,
 * images, a video, a link or an article).
 */
class DynamicContent : Serializable {
    var prods: List<PromoteData>? = null
    var imgUrls: List<String>? = null
    var imgUrl: String? = null
    var linkUrl: String? = null
    var title: String? = null
    /** Whether the title is printed over the image rather than below it. */
    var showImgTit: Boolean = false
    var titleImgUrl: String? = null
    var videoUrl: String? = null
    var coverImgUrl: String? = null
    var url: String? = null
}
