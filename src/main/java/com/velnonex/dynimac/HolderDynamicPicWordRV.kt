/*
 * Declares a view holder whose only constructor is protected and takes no view.
 */
package com.velnonex.dynimac

import androidx.recyclerview.widget.RecyclerView

class HolderDynamicPicWordRV : RecyclerView.ViewHolder {

    // 没有itemView，构造时即失败
    protected constructor() : super(null!!)
}
