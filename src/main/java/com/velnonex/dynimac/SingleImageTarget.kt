/*
 * Glide target that receives the downloaded file for HolderDynamicPicWordSingle. It sizes the
 * image container from the file's pixel dimensions, then loads the file into the image and makes
 * the container open the browser on tap.
 */
package com.velnonex.dynimac

import android.graphics.BitmapFactory
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.velnonex.common.util.DensityUtil
import java.io.File

internal class SingleImageTarget(internal val single: HolderDynamicPicWordSingle, internal val manager: FragmentManager?, internal val wrapper: DynamicContentWrapper<DynamicContent>?) : SimpleTarget<File>() {
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        // Glide rejects loads for a destroyed activity, so a download that finishes after the
        // screen is gone is dropped here.
        if (single.context is AppCompatActivity) {
            if ((single.context as AppCompatActivity).lifecycle.currentState == Lifecycle.State.DESTROYED) return
        }
        val options = BitmapFactory.Options()
        // Only the dimensions are decoded, not the pixels, and they land in outWidth and
        // outHeight.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(resource.absolutePath, options)
        var lParam = single.imgContainer.layoutParams
        var realWidth = 0
        var realHeight = 0
        var maxHeight = DensityUtil.dp2px(single.context, 230f)
        var screenWidth = single.imageMaxWidth.toFloat()

        val width = options.outWidth
        val height = options.outHeight
        val p = height/ width.toFloat()
        // p is height over width, so realWidthT is the height the picture would have at full
        // width.
        val realWidthT = (screenWidth * p).toInt()
        // Example with imageMaxWidth 1000 and maxHeight 690. An 800x1200 picture gives 1500, which
        // is too tall, and since 1200 exceeds 690 it becomes 460x690. A 1200x600 picture gives 500
        // and fills 1000x500.
        if (realWidthT > maxHeight){
            //宽度太小，获取实际的宽高
            if (height > maxHeight){
                realHeight = maxHeight
                realWidth = (realHeight * (width / height.toFloat())).toInt()
            } else {
                realHeight = height
                realWidth = width
            }
        } else {
            realWidth = screenWidth.toInt()
            realHeight = realWidthT
        }
        lParam.width = realWidth
        lParam.height = realHeight
        single.imgContainer.layoutParams = lParam
        // The decode size is capped at the larger side of the box, and fitCenter keeps the aspect
        // ratio inside it.
        val options1 = RequestOptions().override(Math.max(realWidth, realHeight)).fitCenter()
        // 2. 加载图片
        Glide.with(single.context).load(resource).apply(options1).into(single.image)

        // 3. 点击打开大图
        single.imgContainer.setOnClickListener(SingleImageClickListener(this))
    }

}
