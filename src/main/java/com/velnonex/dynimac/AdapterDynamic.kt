/*
 * Drives a list of dynamic posts and picks a holder layout from each post's content type and item
 * count. getItemViewType turns the type string and the size of its product or image list into a
 * numeric code. onCreateViewHolder maps that code to a holder class, and onBindViewHolder passes
 * the wrapper, pageName, fragmentManager and callback to whichever holder it received.
 * replaceItems swaps the whole list with a full refresh, while appendItems adds a page and reports
 * only the inserted range. The shared fields are read at bind time, so holders bound before they
 * are set receive null.
 */
package com.velnonex.dynimac

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velnonex.common.util.DensityUtil
import com.velnonex.common.util.Logger

internal class AdapterDynamic constructor(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Backs every position. Only replaceItems and appendItems change it, so each change is followed
   * by a matching notification.
   */
  private val dynamicList = ArrayList<DynamicContentWrapper<DynamicContent>>()
  var pageName: String? = null
  var fragmentManager: androidx.fragment.app.FragmentManager? = null
  /**
   * The size is in dp and is converted with dp2px.
   */
  private val dimension = 22f
  internal var callback: DynamicCallback? = null

  init {
    val displayMetrics = this.context.resources.displayMetrics
    val screenWidth = displayMetrics.widthPixels
    val defaultCoverHeight = DensityUtil.dp2px(this.context, dimension)
    val simpleMarginPx = DensityUtil.dp2px(this.context, 5f)
  }

  /**
   * A null list empties the feed.
   */
  fun replaceItems(items: List<DynamicContentWrapper<DynamicContent>>?) {
    dynamicList.clear()
    if (items != null) {
      dynamicList.addAll(items)
    }
    this.notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    return dynamicList.size
  }

  override fun getItemViewType(position: Int): Int {
    val wrapper = dynamicList[position]
    // PRODUCT: three products give code 3; any other count, including a missing list, gives 1.
    if (wrapper.contentType == "PRODUCT") {
      val content = wrapper.content
      val numberOfImages = content?.prods?.size
      Logger.log("getItemViewType", "  $numberOfImages")
      return when (numberOfImages) {
        3 -> 3
        else -> 1
      }
    } else if (wrapper.contentType == "VIDEO") {
      return 1
    } else if (wrapper.contentType == "IMAGE") {
      // IMAGE: one image gives 11, three give 3 and four give 12; two, five or a missing list give
      // 1.
      val content = wrapper.content
      val numberOfImages = content?.imgUrls?.size
      return when (numberOfImages) {
        1 -> 11
        3 -> 3
        4 -> 12
        else -> 1
      }
    } else if (wrapper.contentType == "ARTICLE"){
      // ARTICLE (20) and LINK (21) have no case of their own in onCreateViewHolder, so both get an
      // article holder.
      return 20
    } else if (wrapper.contentType == "LINK"){
      return 21
    } else {
      // Unknown types share code 1 with VIDEO.
      return 1
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    Logger.log("loadPicWord", "$position    ${getItemViewType(position)}")
    // HolderDynamicArticle's bind takes no fragmentManager. A holder that matches none of these
    // branches is left unbound.
    when (holder) {
      is HolderDynamicPicWordFour -> {
        holder.bind(dynamicList[position], pageName, fragmentManager,callback)
      }
      is HolderDynamicPicWordSingle -> {
        holder.bind(dynamicList[position], pageName, fragmentManager,callback)
      }
      is HolderDynamicPicWordTypeThree -> {
        holder.bind(dynamicList[position], pageName, fragmentManager,callback)
      }
      is HolderDynamicArticle -> {
        holder.bind(dynamicList[position], pageName,callback)
      }
      is HolderDynamicPicWord -> {
        holder.bind(dynamicList[position], pageName, fragmentManager,callback)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Codes 3, 11, 12 and 1 get dedicated layouts; every other code, such as 20 or 21, falls
    // through to the article layout.
    val viewHolder = when (viewType) {
      3 -> {
        HolderDynamicPicWordTypeThree(this.context, LayoutInflater.from(this.context)
          .inflate(R.layout.item_dynamic_pic_word_type_three, parent, false))
      }
      11 -> {
        HolderDynamicPicWordSingle(this.context, LayoutInflater.from(this.context)
          .inflate(R.layout.item_dynamic_pic_word_single, parent, false))
      }
      12 -> {
        HolderDynamicPicWordFour(this.context, LayoutInflater.from(this.context)
          .inflate(R.layout.item_dynamic_pic_word_short, parent, false))
      }
      1 -> {
        HolderDynamicPicWord(this.context, LayoutInflater.from(this.context).inflate(R.layout.item_dynamic_pic_word, parent, false))
      }
      else -> {
        HolderDynamicArticle(this.context, LayoutInflater.from(this.context).inflate(R.layout.item_dynamic_article, parent, false))
      }
    }
    Logger.log("itemView.parent", "" + viewHolder.itemView.parent)
    return viewHolder
  }

  /**
   * The id is simply the position.
   */
  override fun getItemId(position: Int): Long {
    return position.toLong()
  }


  /**
   * The range starts at the old size. Appending 5 items to 10 announces them as inserted at
   * positions 10 through 14. A null list does nothing.
   */
  fun appendItems(items: List<DynamicContentWrapper<DynamicContent>>?) {
    val curSize = dynamicList.size
    if (items != null) {
      dynamicList.addAll(items)
      notifyItemRangeInserted(curSize, dynamicList.size - curSize)
    }
  }

}
