/*
 * Opens the image browser over all URLs of a three-image post at the tapped slot's index. A tap is
 * ignored while the holder has no fragment manager.
 */
package com.velnonex.dynimac

import android.view.View
import com.velnonex.common.dialog.ImageBrowseDialog

internal class ThreeImageClickListener(private val index: Int, private val three: HolderDynamicPicWordTypeThree, private val imageUrls: List<String?>) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (three.fragmentManager == null) return
        ImageBrowseDialog().showDialog(three.fragmentManager!!, three.context, imageUrls, index)
    }
}
