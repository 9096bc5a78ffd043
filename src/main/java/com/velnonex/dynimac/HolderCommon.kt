/*
 * Binds the header, counters and share button shared by every dynamic feed item, and sends share
 * taps to a share routine chosen by content type. Callers set callback and channelId before bind.
 * The click listener reads those fields and the bound wrapper only when tapped, so later changes
 * to the fields still take effect. Each share routine checks that the fields it needs are present.
 * It then gives the DynamicCallback an id, URLs, a title and text, or a list.
 */
package com.velnonex.dynimac

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalbedex.umeng.Analytics
import com.velnonex.common.AppContext
import com.velnonex.common.config.AppConfig
import com.velnonex.common.data.User
import com.velnonex.common.util.SharedPrefs
import com.velnonex.common.util.MoneyFormat
import com.velnonex.common.util.ClipboardUtil
import com.velnonex.common.util.ToastUtil

class HolderCommon(private val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var avatar: ImageView = itemView.findViewById(R.id.civ_user_header)
    private var nickName: TextView = itemView.findViewById(R.id.tv_nick_name)
    private var publishTime: TextView = itemView.findViewById(R.id.tv_publish_time)
    private var browseCount: TextView = itemView.findViewById(R.id.tv_brown)
    private var shareCount: TextView = itemView.findViewById(R.id.tv_share)
    private var shareButton: TextView = itemView.findViewById(R.id.tv_share_dynamic)
    /**
     * Read only when a share is tapped, for the channel analytics event and the article and video
     * share URLs.
     */
    var channelId: String? = null

    /**
     * When this is null, share taps are ignored.
     */
    var callback: DynamicCallback? = null

    init {
        //长按描述，复制内容
        itemView.findViewById<View>(R.id.tv_description)?.run {
            // Returning false leaves the long press unconsumed, so other long-press handling on
            // the description still runs after the copy.
            setOnLongClickListener {
                ClipboardUtil.copy(this@HolderCommon.context, it as TextView)
                return@setOnLongClickListener false
            }
        }
    }

    fun bind(dataDynamicProduct: DynamicContentWrapper<DynamicContent>) {
        // Inside run, the bare name avatar is looked up on the publisher receiver first, so the
        // ImageView field must be named with this@HolderCommon. A null publisher leaves the name
        // and image from the previous bind.
        dataDynamicProduct.publisher?.run {
            nickName.text = name
            Glide.with(context)
                .load(avatar)
                .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                .into(this@HolderCommon.avatar)
        }

        // The end drawable is set to null when the item is not pinned, so a recycled view does not
        // keep the top badge.
        nickName.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            if (dataDynamicProduct.top) ContextCompat.getDrawable(
                context,
                R.drawable.icon_dynamic_top
            ) else null,
            null
        )
        val browseCount = String.format(
            context.getString(R.string.title_num_brown),
            dataDynamicProduct.viewsStr
        )
        this.browseCount.text = browseCount
        val shareCount = String.format(
            context.getString(R.string.title_num_share),
            dataDynamicProduct.sharesStr
        )
        this.shareCount.text = shareCount

        publishTime.text = dataDynamicProduct.publishedAtStr


        // A new listener replaces the old one on each bind, so the closure always holds the
        // wrapper bound last.
        shareButton.setOnClickListener {
            if (callback == null || dataDynamicProduct.content == null) return@setOnClickListener
            val contentType = dataDynamicProduct.contentType
            Analytics.onEvent(AppContext.getContext(),"Discover_Channel_Share","频道ID",channelId)
            Analytics.onEvent(AppContext.getContext(),"Discover_Dynamic_Share","动态ID","${dataDynamicProduct.id}")
            Analytics.onEvent(AppContext.getContext(),"Dynamic_Type_Share","类型",contentType)
            // The three analytics events are sent before the type is checked. Any other content
            // type sends them and then shares nothing.
            when (contentType) {
                "ARTICLE" -> shareArticle(callback!!, dataDynamicProduct)
                "IMAGE" -> shareImages(callback!!, dataDynamicProduct)
                "VIDEO" -> shareVideo(callback!!, dataDynamicProduct)
                "LINK" -> shareLink(callback!!, dataDynamicProduct)
                "PRODUCT" -> shareProducts(callback!!, dataDynamicProduct)
            }
        }
    }

    private fun shareLink(
       dynamicCallback: DynamicCallback,
        wrapper: DynamicContentWrapper<DynamicContent>
    ) {
        // Both the image and the link URL must be present. Otherwise the tap does nothing.
        if (wrapper.content?.imgUrl != null && wrapper.content?.linkUrl != null) {
            val url = wrapper.content?.linkUrl
            val title = wrapper.content?.title ?: "玩转星选"
            dynamicCallback.shareLink(
                wrapper.id,
                url!!,
                title,
                "实用有讲究，省钱又赚钱，找宝贝优惠券就上星选",
                wrapper.content?.imgUrl!!
            )
        }
    }

    private fun shareArticle(
       dynamicCallback: DynamicCallback,
        wrapper: DynamicContentWrapper<DynamicContent>
    ) {
        // Articles are shared only if they have a title image, because that image becomes the
        // share picture.
        if (wrapper.content?.titleImgUrl != null) {
            // The base URL comes from SharedPrefs under "ArticleUrl", with a built-in default. In
            // the test environment a fixed host is used instead.
            val baseUrl =SharedPrefs.getInstance(AppContext.getContext()).getString("ArticleUrl", "http://article.example")
            // agentId is left empty when no user is stored. A null channelId is written into the
            // query as the text "null", because Kotlin string templates render null that way.
            val articleUrl =
                    "${if(AppConfig.isTestEnv)"http://test.example/" else "$baseUrl/"}dynamic?postId=${wrapper.id}&channelId=${channelId}&agentId=${if(User.getUser(context)!=null)User.getAgentId(context) else ""}"
            // Both the two-character sequence \n and real line breaks are removed. MoneyFormat.concat is used
            // only when the title is null.
            val shareTitle: String =
                wrapper.content?.title?.replace("\\n", "")?.replace("\n", "") ?:MoneyFormat.concat(wrapper.content?.title)
            val shareContent =  "实用有讲究，省钱又赚钱，找宝贝优惠券就上星选"
            val shareImage =  wrapper.content?.titleImgUrl
            dynamicCallback.shareLinkDefault(wrapper.id, articleUrl, shareTitle, shareContent, shareImage)
        }
    }


    private fun shareProducts(
        dynamicCallback: DynamicCallback,
        wrapper: DynamicContentWrapper<DynamicContent>
    ) {
        // Only products with isOnline true are collected. For example, three products with one
        // online yields a one-id list, and none online shows a toast instead of sharing.
        if (wrapper.content?.prods != null) {
            val productIds: MutableList<String> = ArrayList()
            for (data in wrapper.content?.prods!!) {
                if (data.isOnline) {
                    productIds.add(data.id)
                }
            }
            if (productIds.isEmpty()) {
                ToastUtil.show(context, R.string.title_discovery_none)
            } else {
                dynamicCallback.loadShareQrImages(wrapper.id, productIds, wrapper.description)
            }
        }
    }

    private fun shareImages(
       dynamicCallback: DynamicCallback,
        wrapper: DynamicContentWrapper<DynamicContent>
    ) {
        // Image dynamics pass the full URL list and the dynamic's description straight to the
        // callback.
        if (wrapper.content?.imgUrls != null)
            dynamicCallback.showShareImages(
                wrapper.id,
                wrapper.content?.imgUrls!!,
                wrapper.description
            )
    }

    private fun shareVideo(
       dynamicCallback: DynamicCallback,
        wrapper: DynamicContentWrapper<DynamicContent>
    ) {
        // videoUrl only gates the share. The shared picture is coverImgUrl, the title is fixed,
        // and the bitmap argument is null.
        if (wrapper.content?.videoUrl != null) {
            val baseUrl =SharedPrefs.getInstance(AppContext.getContext()).getString("ArticleUrl", "http://article.example")
            //分享地址
            val articleUrl =
                    "${if(AppConfig.isTestEnv)"http://test.example/" else "$baseUrl/"}dynamic?postId=${wrapper.id}&channelId=${channelId}&agentId=${if(User.getUser(context)!=null)User.getAgentId(context) else ""}"
            //分享的标题
            val shareTitle =  "玩转星选"
            val shareContent =  "实用有讲究，省钱又赚钱，找宝贝优惠券就上星选"
            val url = wrapper.content?.coverImgUrl
            dynamicCallback.shareUrlWithBitmap(wrapper.id, articleUrl, shareTitle, shareContent, url,null)
        }
    }

}
