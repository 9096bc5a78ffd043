/*
 * Binds a post that shows up to three thumbnails in fixed slots, either plain images or products.
 * The constructor looks up three views each for image, down label and commission, kept in parallel
 * lists so one index addresses one slot. bind fills HolderCommon and the description and stores
 * the fragment manager for ThreeImageClickListener. It then routes by contentType, and both routes
 * reuse bindProductItem and attach a click listener to each image's parent. Types other than IMAGE
 * and PRODUCT leave the slots as they were.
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
import com.velnonex.common.data.PromoteData
import com.velnonex.common.util.MoneyFormat
import com.velnonex.common.util.StringUtil

class HolderDynamicPicWordTypeThree: RecyclerView.ViewHolder {
    internal val context: Context
    private val common: HolderCommon
    private val description: TextView
    private val images: List<ImageView>
    private val labelsDown: List<View>
    private val commissionTexts: List<TextView>
    /**
     * Replaced on every bind and read only when a slot is tapped, so a click sees the manager from
     * the latest bind.
     */
    var fragmentManager: FragmentManager? = null
        private set
    constructor(context: Context, itemView: View) : super(itemView) {
        this.context = context
        common = HolderCommon(context, itemView)
        description = itemView.findViewById(R.id.tv_description)
        images = listOf(
            itemView.findViewById(R.id.iv_img_1),
            itemView.findViewById(R.id.iv_img_2),
            itemView.findViewById(R.id.iv_img_3)
        )
        labelsDown = listOf(
            itemView.findViewById(R.id.tv_label_down_1),
            itemView.findViewById(R.id.tv_label_down_2),
            itemView.findViewById(R.id.tv_label_down_3)
        )
        commissionTexts = listOf(
            itemView.findViewById(R.id.tv_commission_1),
            itemView.findViewById(R.id.tv_commission_2),
            itemView.findViewById(R.id.tv_commission_3)
        )
    }

    fun bind(
        dataDynamicProduct: DynamicContentWrapper<DynamicContent>,
        channelId: String?,
        manager: FragmentManager?,
        listener: DynamicCallback?
    ) {
        common.callback = listener
        common.channelId = channelId
        common.bind(dataDynamicProduct)
        fragmentManager = manager
        description.text = dataDynamicProduct.description
        when (dataDynamicProduct.contentType) {
            "IMAGE" -> bindImages(dataDynamicProduct.content?.imgUrls)
            "PRODUCT" -> bindProducts(dataDynamicProduct.content?.prods)
            else -> {}
        }
    }

    /**
     * 绑定产品
     */
    private fun bindProducts(
        products: List<PromoteData>?
    ) {
        // Each product maps to the slot with the same index, so the list is expected to hold at
        // most three entries. With fewer entries, the later slots are left untouched.
        if (products != null) {
            var position = 0
            val count = products.size
            while (position < count) {
                bindProductItem(
                    position, products[position].imageUrl,
                    products[position].isOnline,
                    products[position].shareMoney, products[position].videoUrl
                )
                // 增加点击跳转
                if (images[position].parent is View) {
                    (images[position].parent as View).setOnClickListener(
                        ProductClickListener(
                            position,
                            this,
                            products
                        )
                    )
                }
                position++
            }
        }
    }


    /**
     * 绑定单个产品
     */
    private fun bindProductItem(
        position: Int,
        ofThumb: String?,
        isOnline: Boolean,
        shareMoney: String?,
        videoUrl: String?
    ) {
        // Thumbnails load with only the placeholder option and no crop.
        Glide.with(context)
            .load(ofThumb)
            .apply(
                RequestOptions.placeholderOf(R.drawable.placeholder)
            )
            .into(images[position])
        if (isOnline) labelsDown[position].visibility = View.GONE else labelsDown[position].visibility = View.VISIBLE
        // The commission row shows only for an online product with non-empty shareMoney. An online
        // product whose shareMoney is null still gets the row hidden.
        if (!isOnline || StringUtil.isEmpty(shareMoney)) {
            (commissionTexts[position].parent as View).visibility = View.GONE
        } else {
            (commissionTexts[position].parent as View).visibility = View.VISIBLE
        }
        // The text is always written, as the MoneyFormat currency symbol followed by shareMoney,
        // even while its row is hidden.
        commissionTexts[position].text =
            String.format("赚:%s%s", MoneyFormat.currencySymbol(), shareMoney)
    }

    /**
     * Like bindProducts, this expects no more than three URLs, one per slot.
     */
    private fun bindImages(imageUrls: List<String?>?) {
        if (imageUrls != null) {
            var position = 0
            val count = imageUrls.size
            while (position < count) {
                // Plain images reuse the product binder with isOnline true and no share money, so
                // the down label and the commission row stay hidden.
                bindProductItem(position, imageUrls[position], true, null, null)
                // The listener gets the whole URL list plus this slot's index, so the browser
                // opens on the tapped picture.
                if (images[position].parent is View) {
                    (images[position].parent as View).setOnClickListener(
                        ThreeImageClickListener(
                            position,
                            this,
                            imageUrls
                        )
                    )
                }
                position++
            }
        }
    }
}
