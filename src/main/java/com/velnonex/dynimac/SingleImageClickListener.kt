/*
 * Opens the image browser for a single-image post, starting at the first URL. It does nothing
 * without a fragment manager or imgUrls.
 */
package com.velnonex.dynimac

import android.view.View
import com.velnonex.common.dialog.ImageBrowseDialog

internal class SingleImageClickListener(private val target: SingleImageTarget) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (target.manager == null) return
        target.wrapper?.content?.imgUrls?.run { ImageBrowseDialog().showDialog(target.manager, target.single.context, this, 0) }
    }
}
