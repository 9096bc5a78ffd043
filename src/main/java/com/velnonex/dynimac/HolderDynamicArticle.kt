/*
 * Binds an article or link dynamic on top of a HolderCommon that wraps the same item view, so the
 * common part and the share button are handled there. bind first hands the callback and channelId
 * to the common holder. It then fills the subtitle, description and cover image by content type.
 * For non-link items it also fills a horizontal product list whose adapter is reused between
 * binds.
 */
package com.velnonex.dynimac

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velnonex.common.data.PromoteData

class HolderDynamicArticle(private val context: Context,itemView: View) :RecyclerView.ViewHolder(itemView) {

    private val commonHolder = HolderCommon(context,itemView)
    private val image: ImageView = itemView.findViewById(R.id.riv_img)
    private val subtitle: TextView = itemView.findViewById(R.id.tv_article_subtitle)
    private val description: TextView = itemView.findViewById(R.id.tv_description)
    private val imageList: RecyclerView = itemView.findViewById(R.id.rv_imgs)

    /**
     * Set only through bind, and read later by the product adapter's click action.
     */
    var callback: DynamicCallback? = null
        private set

    init {
        imageList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
    }

    fun bind(dataDynamicArticle: DynamicContentWrapper<DynamicContent>,channelId: String?,dynamicCallback: DynamicCallback?) {
        callback = dynamicCallback
        commonHolder.callback = dynamicCallback
        commonHolder.channelId = channelId
        commonHolder.bind(dataDynamicArticle)
        // Link items hide the description, take their cover from imgUrl and send image taps to the
        // link URL. All other items use titleImgUrl and open the article.
        if ("LINK" == dataDynamicArticle.contentType) {
            dataDynamicArticle.content?.run {
                subtitle.text = if (showImgTit) dataDynamicArticle.content?.title else ""
                this@HolderDynamicArticle.description.visibility = View.GONE
                loadImage(imgUrl)
            }
            
            image.setOnClickListener { ProductClickTracker.onLinkClick(dataDynamicArticle.content?.linkUrl) }
        } else {
            dataDynamicArticle.content?.run {
                // Literal two-character \n sequences in the title become real line breaks.
                val title = this@run.title?.replace("\\n", "\n")
                subtitle.text = if (showImgTit) title else ""
                this@HolderDynamicArticle.description.text = title
                // The title shows either on the image or as the description, never both.
                this@HolderDynamicArticle.description.visibility = if (showImgTit) View.GONE else View.VISIBLE
                loadImage(this@run.titleImgUrl)
            }

            dataDynamicArticle.content?.prods?.let { bindProducts(it,dataDynamicArticle.id) }
            image.setOnClickListener {
                ProductClickTracker.openArticle(dataDynamicArticle.id.toString(),channelId,dataDynamicArticle.content?.titleImgUrl)
                dynamicCallback?.setRequestId(dataDynamicArticle.id)
            }
        }

    }

    private fun bindProducts(prods: List<PromoteData>?, id: Long) {
        prods?.let {
            // The adapter is created on the first bind only. Later binds of the recycled holder
            // replace its items, and reset clickAction and dynamicId so taps report the current
            // dynamic id.
            if (imageList.adapter == null){
                val adapter = AdapterDynamicArticleItem(context,it)
                adapter.clickAction = {
                    callback?.setRequestId(id)
                }
                adapter.dynamicId = id
                imageList.adapter = adapter
            }else{
                val adapter = imageList.adapter as AdapterDynamicArticleItem
                adapter.clickAction = {
                    callback?.setRequestId(id)
                }
                adapter.dynamicId = id
                adapter.updateItems(it)
            }
        }
    }

    /**
     * Shows the placeholder until the URL loads.
     */
    private fun loadImage(url: String?) {
        Glide.with(context)
            .load(url)
            .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
            .into(image)
    }
}
