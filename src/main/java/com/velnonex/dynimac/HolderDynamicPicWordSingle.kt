/*
 * Binds a post showing one picture and a description, and hands the shared parts to HolderCommon.
 * The image view is first filled with the placeholder. The first imgUrls entry is then downloaded
 * as a file into SingleImageTarget, which reads the picture's size, resizes imgContainer and
 * reloads the file into image.
 */
package com.velnonex.dynimac

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velnonex.common.util.DensityUtil

class HolderDynamicPicWordSingle constructor(internal val context: Context, itemView: View):RecyclerView.ViewHolder(itemView) {

    val imgContainer = itemView.findViewById<View>(R.id.cl_img_container)
    val image = itemView.findViewById<ImageView>(R.id.fl_imgs_orignal)
    private val description = itemView.findViewById<TextView>(R.id.tv_description)//描述
    private val common = HolderCommon(context, itemView)
    /**
     * This is the widest the picture may be: screen width minus 32dp. SingleImageTarget scales
     * against this value.
     */
    val imageMaxWidth = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(context, 32f)

    fun bind(dataDynamicProduct: DynamicContentWrapper<DynamicContent>, channelId: String?, manager: FragmentManager?, listener:  DynamicCallback?) {
        common.apply {
            callback = listener
            this.channelId = channelId
            bind(dataDynamicProduct)
        }
        description.text = dataDynamicProduct.description
        // A null description hides the view rather than leaving it empty.
        description.visibility = if (dataDynamicProduct.description == null) View.GONE else View.VISIBLE
        // Only the first URL is shown, so imgUrls needs at least one entry.
        var imgUrl = dataDynamicProduct.content?.imgUrls?.get(0)
        //绘制图片的大小  以及最大化的控制。
        Glide.with(context).load(R.drawable.placeholder).apply(RequestOptions().centerCrop()).into(image)
        Glide.with(context).asFile().load(imgUrl).into(SingleImageTarget(this, manager, dataDynamicProduct))
    }
}
