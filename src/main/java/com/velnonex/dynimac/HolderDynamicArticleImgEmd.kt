/*
 * Binds the trailing item of a standalone article, which shows a product count; tapping it opens
 * the article and then runs an optional extra action.
 */
package com.velnonex.dynimac

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * 动态独立的文章的结束图片
 */
class HolderDynamicArticleImgEmd(context: Context, itemView: View):RecyclerView.ViewHolder(itemView) {

    private val productCount: TextView = itemView.findViewById(R.id.tv_product_num)

    fun bind(dataDynamicArticleEnd: DataDynamicArticleEnd,onClick:(()->Unit)?) {
        // For example, a picNum of 3 gives "共3件商品".
        productCount.text = String.format("共%d件商品", dataDynamicArticleEnd.picNum)
        itemView.setOnClickListener {
            ProductClickTracker.openArticle(dataDynamicArticleEnd.postId,dataDynamicArticleEnd.channelId,dataDynamicArticleEnd.titleImageUrl)
            // Runs after the article is opened; a null action is skipped.
            onClick?.invoke()
        }
    }
}
