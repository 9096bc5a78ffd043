package com.velnonex.dynimac

import com.alibaba.android.arouter.launcher.ARouter
import com.velnonex.common.AppContext
import com.velnonex.common.data.PromoteData
import com.velnonex.common.util.SharedPrefs

/**
 * Opens what a Discover tile points at. The module knows the app's screens only by their route
 * paths: product detail, the web page screen and the video player.
 */
object ProductClickTracker {

    fun onProductClick(product: PromoteData?) {
        if (product == null) return
        ARouter.getInstance().build("/agent/detail").withSerializable("outProduct", product)
                .withString("id", product.id).withString("es", product.es).greenChannel().navigation(AppContext.getContext())
    }

    fun onLinkClick(url: String?) {
        if (url == null) return
        ARouter.getInstance().build("/agent/web").withString("url", url).withString("title", "")
                .greenChannel().navigation(AppContext.getContext())
    }

    fun onVideoClick(url: String?) {
        if (url == null) return
        ARouter.getInstance().build("/player/ijk").withString("playerUrl", url).greenChannel().navigation(AppContext.getContext())
    }

    /** The article's page, under the "ArticleUrl" setting; it may be shared with its title image. */
    fun openArticle(postId: String?, channelId: String?, titleImgUrl: String?) {
        val baseUrl = SharedPrefs.getInstance(AppContext.getContext()).getString("ArticleUrl", "http://article.example")
        ARouter.getInstance().build("/agent/web").withString("url", "$baseUrl/dynamic?postId=$postId&channelId=$channelId")
                .withString("title", "").withBoolean("isShareAble", true).withString("imageUrl", titleImgUrl)
                .greenChannel().navigation(AppContext.getContext())
    }
}
