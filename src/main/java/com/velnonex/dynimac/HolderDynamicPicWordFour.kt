/*
 * Wraps HolderDynamicPicWord around the same row view and forwards bind unchanged, so this row
 * type reuses its media grid, header and click handling without adding logic.
 */
package com.velnonex.dynimac

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 图片
 */
class HolderDynamicPicWordFour : RecyclerView.ViewHolder {
    private val context: Context
    private val picWord: HolderDynamicPicWord

    fun bind(dataDynamicProduct: DynamicContentWrapper<DynamicContent>, gameChannel: String?, fragmentManager: FragmentManager?, holderEvent: DynamicCallback?) {
        picWord.bind(dataDynamicProduct,gameChannel,fragmentManager,holderEvent)
    }

    constructor(context: Context, itemView: View) : super(itemView) {
        this.context = context
        // The inner holder shares this itemView and finds its child views there.
        this.picWord = HolderDynamicPicWord(context,itemView)
    }
}
