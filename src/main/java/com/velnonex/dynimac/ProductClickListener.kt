/*
 * Click handler for one product slot that passes the product at index in the bound list to
 * ProductClickTracker.
 */
package com.velnonex.dynimac

import android.view.View
import com.velnonex.common.data.PromoteData

internal class ProductClickListener(private val index: Int, three: HolderDynamicPicWordTypeThree, private val products: List<PromoteData>) : View.OnClickListener{
    override fun onClick(v: View?) {
        ProductClickTracker.onProductClick(products[index])
    }
}
