/*
 * Binds one grid cell of a dynamic post, choosing what to show from the wrapper's contentType and
 * the cell's position. bind loads the picture with Glide and then sets three overlays: a down
 * label for offline products, a play mark for videos, and a commission row for online products
 * that have share money. The private helpers all read the same wrapper. PRODUCT content is indexed
 * by position through content.prods, and IMAGE content through content.imgUrls.
 */
package com.velnonex.dynimac

import android.content.Context
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velnonex.common.util.StringUtil

class HolderDynamicPicWordRVItem constructor(private val context: Context, itemView: View):RecyclerView.ViewHolder(itemView) {
    private val image = itemView.findViewById<ImageView>(R.id.riv_image)
    private val labelDown = itemView.findViewById<View>(R.id.tv_label_down)
    private val commissionText = itemView.findViewById<TextView>(R.id.tv_commission)
    private val playerView = itemView.findViewById<View>(R.id.iv_player)

    fun bind(data: DynamicContentWrapper<DynamicContent>?, position: Int) {
        // IMAGE
        run {
            val itemUrl = getImageUrl(data, position)
            Glide.with(context).load(itemUrl).apply(RequestOptions.placeholderOf(R.drawable.placeholder).centerCrop()).into(image)
        }
        // LABEL DOWN
        run {
            // Non-product content and missing data both count as online, so the label stays hidden
            // for them.
            if (isOnline(data, position)) labelDown.visibility = GONE else labelDown.visibility = VISIBLE
        }
        // IS VIDEO TYPE, SHOW VIDEO MARK
        run {
            if (data?.contentType == "VIDEO") playerView.visibility = VISIBLE else playerView.visibility = GONE
        }
        // SHARE MONEY, DISPLAY WHEN PRODUCT IS ONLINE AND IT HAS SHARE MONEY
        run {
            // The parent of the text is toggled, so whatever wraps the commission text hides or
            // shows with it.
            if (isOnline(data, position) && (getShareMoney(data, position) != null)) {
                (commissionText.parent as View).visibility = VISIBLE
            } else {
                (commissionText.parent as View).visibility = GONE
            }
            // The text is written even while the row is hidden, using the title_num_commission
            // string resource as the pattern.
            commissionText.text = String.format(context.getString(R.string.title_num_commission), getShareMoney(data, position))
        }
    }

    /**
     * For PRODUCT and IMAGE, position must lie inside the list. VIDEO prefers coverImgUrl and
     * falls back to url when the cover is empty. Other types, or null content, return null.
     */
    private fun getImageUrl(it: DynamicContentWrapper<DynamicContent>?, position: Int): String? {
        return it?.content?.let { content -> when (it.contentType) {
            "PRODUCT" -> content.prods?.let { data -> data[position]?.imageUrl }
            "VIDEO" -> if (StringUtil.isEmpty(content.coverImgUrl)) content.url else content.coverImgUrl
            "IMAGE" -> content.imgUrls?.get(position)
            "LINK" -> content.imgUrl
            else -> null
        }}
    }

    private fun isOnline(data: DynamicContentWrapper<DynamicContent>?, position: Int): Boolean {
        // Any null along the chain (data, content, prods or the item) reaches the elvis and yields
        // true.
        return data?.content?.let {
            when ( data.contentType) {
                "PRODUCT" -> it.prods?.let {
                    it[position]?.isOnline
                }
                else -> true
            }
        } ?: true
    }

    /**
     * Only PRODUCT items can carry share money, and every other type returns null, which keeps the
     * commission row hidden.
     */
    private fun getShareMoney(data: DynamicContentWrapper<DynamicContent>?, position: Int): String? {
        return data?.content?.let {
            when (data.contentType) {
                "PRODUCT" -> it.prods?.let { prods -> prods[position]?.shareMoney }
                else -> null
            }
        }
    }
}
