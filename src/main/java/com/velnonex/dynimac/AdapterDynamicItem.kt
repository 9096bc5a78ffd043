/*
 * Supplies the cells for a single content wrapper held in dynamicContent. getItemCount sizes the
 * list from the wrapper's contentType: IMAGE counts imgUrls, PRODUCT counts prods, and any other
 * type gives one cell. onCreateViewHolder uses that count to pick a layout. Every holder receives
 * the whole wrapper plus its position and reads its own slice.
 */
package com.velnonex.dynimac

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows one content item's images or products; the item comes from dynamicContent, which its user
 * sets, and a null item yields no cells.
 */
class AdapterDynamicItem : RecyclerView.Adapter<HolderDynamicPicWordRVItem>() {
    private var context: Context? = null
    var dynamicContent: DynamicContentWrapper<DynamicContent>? = null
    override fun onBindViewHolder(holder: HolderDynamicPicWordRVItem, position: Int) {
        holder.bind(dynamicContent, position)
    }

    override fun getItemCount(): Int {
        return dynamicContent.let {
            if (it == null) 0
            else when (it.contentType) {
                "IMAGE" -> it.content?.imgUrls?.size
                "PRODUCT" -> it.content?.prods?.size
                else -> 1
            }
        }!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolderDynamicPicWordRVItem {
        val layout: Int
        when (dynamicContent?.contentType) {
            "IMAGE", "PRODUCT" -> {
                // Picks the layout from the cell count: one image URL gives the single layout,
                // while three URLs give item_dynamic_img for each cell.
                if (itemCount == 1) {
                    layout = R.layout.item_dynamic_img_single
                } else {
                    layout = R.layout.item_dynamic_img
                }
            }
            else -> {
                layout = R.layout.item_dynamic_img_single
            }
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return HolderDynamicPicWordRVItem(parent.context, view)
    }
}
