/*
 * Lists the product images inside an article post, plus an optional end item of type
 * DataDynamicArticleEnd. The end item yields view type 1 and is bound to a
 * HolderDynamicArticleImgEmd with clickAction. Every other item is treated as PromoteData and
 * shown with a picture, an offline label and, for logged-in non-common users, a commission text.
 * Commission visibility is fixed when a holder is created, and binding fills the text only when
 * that view is visible. Diffing matches items by id.
 */
package com.velnonex.dynimac

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalbedex.umeng.Analytics
import com.velnonex.common.AppContext
import com.velnonex.common.BaseDiffAdapter
import com.velnonex.common.data.PromoteData
import com.velnonex.common.data.User

class AdapterDynamicArticleItem(private var context: Context, imgs: List<PromoteData>) : BaseDiffAdapter<PromoteData, RecyclerView.ViewHolder>() {

  /**
   * Read once at construction, so a later login or logout does not change what new holders show.
   */
  private val user: User?
  var clickAction: (() -> Unit)? = null
  /**
   * Sent with the browse event on each product tap; a null value sends a null string.
   */
  var dynamicId: Long? = null

  init {
    user = User.getUser(context)
    items = imgs
  }


  override fun getItemViewType(position: Int): Int {
    val data = items[position]
    if (data is DataDynamicArticleEnd) {
      return 1
    } else {
      return super.getItemViewType(position)
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The end item is bound and the method returns early, which skips the PromoteData cast below.
    if (getItemViewType(position) == 1) {
      (holder as HolderDynamicArticleImgEmd).bind(items[position] as DataDynamicArticleEnd, clickAction)
      return
    }


    val dynamicItem = items[position] as PromoteData

    val promoteTag = holder.itemView.findViewById<View>(R.id.tv_label_down)
    // The label shows only for products that are not online.
    promoteTag.visibility = if (dynamicItem.isOnline) View.GONE else View.VISIBLE


    val tvCommission = holder.itemView.findViewById<TextView>(R.id.tv_commission)
    // Visibility was set in onCreateViewHolder from the user check, so hidden views skip
    // formatting.
    if (tvCommission.visibility == View.VISIBLE) {
      tvCommission.text = String.format(tvCommission.context.getString(R.string.title_num_commission_back),
        dynamicItem.shareMoney)
    }

    val imagView = holder.itemView.findViewById<ImageView>(R.id.riv_image)
    Glide.with(imagView.context)
      .load(dynamicItem.imageUrl)
      .apply(RequestOptions.placeholderOf(R.drawable.placeholder) )
      .into(imagView)

    holder.itemView.setOnClickListener {
      // One tap records a browse event, calls ProductClickTracker, then records a click event, in
      // that order.
      Analytics.onEvent(AppContext.getContext(), "Dynamic_Goods_Browse", "动态ID", dynamicId?.toString(), "商品名称", dynamicItem.prodName)
      ProductClickTracker.onProductClick(dynamicItem)
      Analytics.onEvent(AppContext.getContext(), "Discover_ClickGoods", "Text", dynamicItem.prodName)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == 1) {
      val itemView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_article_img_end, parent, false)
      val holder = HolderDynamicArticleImgEmd(context, itemView)
      return holder
    } else {
      val itemView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_article_img, parent, false)
      val tvCommission = itemView.findViewById<View>(R.id.tv_commission)
      // A missing user or a common user hides the commission. This is decided once per created
      // holder, not on each bind.
      if (user == null || User.isCommon(tvCommission.context)) {
        tvCommission.visibility = View.GONE
      } else {
        tvCommission.visibility = View.VISIBLE
      }

      object : RecyclerView.ViewHolder(itemView){

      }
    }

  }


  override fun areItemsSame(oldItem: PromoteData?, newItem: PromoteData?): Boolean {
    // Two non-null items match by id alone; if either is null, they match only when both are null.
    return if (oldItem != null && newItem != null) {
      oldItem.id == newItem.id
    } else {
      oldItem == newItem
    }
  }

  override fun areContentsSame(oldItem: PromoteData?, newItem: PromoteData?): Boolean {
    // Contents count as equal exactly when areItemsSame says so, so two items with the same id are
    // treated as unchanged whatever their other fields hold.
    return areItemsSame(oldItem, newItem)
  }
}
