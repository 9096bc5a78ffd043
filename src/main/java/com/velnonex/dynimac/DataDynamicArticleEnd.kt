package com.velnonex.dynimac

import com.velnonex.common.data.PromoteData

/**
 * The closing tile of an article's product strip: how many products it has and the article to
 * open.
 */
class DataDynamicArticleEnd : PromoteData() {
    var picNum: Int = 0
    var postId: String? = null
    var channelId: String? = null
    var titleImageUrl: String? = null
}
