/*
 * Renders one feed entry's media grid inside a RecyclerView row. bind passes the header work to
 * HolderCommon, stores the entry, and then adds, reuses or removes children of the flow layout so
 * that there is one child per item. Each child is sized into one, two or three columns from the
 * screen width. It is then filled with an image, a cached video frame or a product badge, and
 * tagged with its position. One shared click listener reads that tag and the content type to log
 * an analytics event and open the link, the image viewer, the video or the product. The *At
 * helpers read the entry stored by bind, so bind must run before layout or clicks.
 */
package com.velnonex.dynimac

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalbedex.umeng.Analytics
import com.velnonex.common.AppContext
import com.velnonex.common.LifecycleHost
import com.velnonex.common.data.User
import com.velnonex.common.dialog.ImageBrowseDialog
import com.velnonex.common.utils.CacheUtil
import com.velnonex.common.util.DensityUtil
import com.velnonex.common.util.Logger
import com.velnonex.common.util.StringUtil
import com.velnonex.common.utils.VideoFrameUtil

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream

class HolderDynamicPicWord : RecyclerView.ViewHolder {
    private val context: Context
    /**
     * In dp; the constructor subtracts it from the screen width to get itemWidth.
     */
    private val sidePadding = 22f//单个图片左右之间的总空隙大小

    /**
     * Set by bind; the thumbnail callback compares it by identity to skip results for an entry
     * that is no longer shown.
     */
    private var dataDynamicProduct: DynamicContentWrapper<DynamicContent>? = null
    var fragmentManager: FragmentManager? = null
        private set
    private var user: User? = null

    private val cacheDir: File
    /**
     * Pixel width of a whole row; layoutItem divides it by 1, 2 or 3.
     */
    private val itemWidth: Int
    /**
     * Twice 5dp, subtracted from the width of each cell.
     */
    private val itemSpacing: Int
    private val holderCommon: HolderCommon
    private val flowLayout: ViewGroup
    private val descriptionView: TextView

    protected fun getDataDynamicProduct(): DynamicContentWrapper<DynamicContent>? {
        return dataDynamicProduct
    }

    /**
     * user, fragmentManager and the field dataDynamicProduct are set before renderItems, because
     * countItems, layoutItem and the click listener read these fields rather than the parameters.
     */
    fun bind(dataDynamicProduct: DynamicContentWrapper<DynamicContent>, gameChannel: String?, fragmentManager: FragmentManager?, holderEvent: DynamicCallback?) {
        //HolderCommon的操作
        holderCommon.callback = holderEvent
        holderCommon.channelId = gameChannel
        holderCommon.bind(dataDynamicProduct)
        this.user = User.getUser(context)
        this.fragmentManager = fragmentManager
        this.dataDynamicProduct = dataDynamicProduct
        //描述
        descriptionView.text = dataDynamicProduct.description
        // Only null hides the text; an empty description keeps the view visible.
        descriptionView.visibility = if (dataDynamicProduct.description == null) View.GONE else View.VISIBLE
        //多条目处理
        renderItems(dataDynamicProduct)
    }

    private fun renderItems(dataDynamicProduct: DynamicContentWrapper<DynamicContent>) {
        // With no content this clears flowLayout and returns, so no children from the previous
        // bind remain.
        if (dataDynamicProduct.content == null) {
            flowLayout.removeAllViews()
            return
        }
        val itemCount = countItems()
        val childCountExist = flowLayout.childCount
        // Growing case, e.g. 2 existing children and 3 items: index 2 inflates one new view, then
        // all three are laid out. Views inflated earlier keep whichever layout they were inflated
        // with.
        if (childCountExist <= itemCount) {
            for (index in 0 until itemCount) {
                if (index >= childCountExist) {
                    flowLayout.addView(createItemView(flowLayout, itemCount))
                }
                layoutItem(index, itemCount)
            }
        } else {
            for (index in 0 until childCountExist) {
                if (index < itemCount) {
                    layoutItem(index, itemCount)
                } else {
                    // Shrinking case, e.g. 5 children and 3 items: indices 0 to 2 are laid out,
                    // and indices 3 and 4 each drop the last child, which leaves 3.
                    flowLayout.removeViewAt(flowLayout.childCount - 1)
                }
            }
        }
    }

    /**
     * The single-item layout is chosen only when a view is created, based on the item count at
     * that moment.
     */
    private fun createItemView(flowLayout: ViewGroup, itemCount: Int): View {
        val itemView: View
        if (itemCount == 1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_img_single, flowLayout, false)
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_img, flowLayout, false)
        }
        return itemView
    }

    /**
     * LINK and VIDEO always give one cell. IMAGE and PRODUCT give one cell per list element. An
     * empty list, missing content or an unknown type gives 0.
     */
    private fun countItems(): Int {
        val dataProduct = dataDynamicProduct ?: return 0
        val content = dataProduct.content ?: return 0
        return when (dataProduct.contentType) {
            "LINK" -> 1
            "IMAGE" -> if (StringUtil.isEmpty(content.imgUrls)) 0 else content.imgUrls!!.size
            "VIDEO" -> 1
            "PRODUCT" -> if (StringUtil.isEmpty(content.prods)) 0 else content.prods!!.size
            else -> 0
        }
    }

    private fun layoutItem(index: Int, itemCount: Int) {
        val itemView = flowLayout.getChildAt(index)
        // E.g. itemWidth 999px with 3 items gives 333px per column, before itemSpacing is
        // subtracted.
        val itemViewWidth1 = when {
            itemCount == 1 -> itemWidth
            itemCount == 2 -> itemWidth / 2
            else -> itemWidth / 3
        }
        itemView.layoutParams.width = itemViewWidth1 - itemSpacing
        //只有单行图片使用自定义高度
        itemView.layoutParams.height = if (itemCount == 1) (itemViewWidth1 / 1.5227f).toInt() else itemView.layoutParams.width
        val riv_image = itemView.findViewById<ImageView>(R.id.riv_image)
        val imageUrl = imageUrlAt(index)
        // With no image URL, the cell shows a frame from the video. This happens only when the
        // context is a LifecycleHost that can hold the subscription; otherwise the ImageView is
        // left as it was.
        if (StringUtil.isEmpty(imageUrl)) {
            if (context is LifecycleHost) {
                loadVideoThumbnail(context, videoUrlAt(index), riv_image)
            }
        } else {
            loadImage(itemView, riv_image, imageUrl)
        }
        // isOnlineAt returns true except for an offline product, so the label appears only for
        // offline products.
        itemView.findViewById<View>(R.id.tv_label_down).visibility = if (isOnlineAt(index)) View.GONE else View.VISIBLE
        itemView.findViewById<View>(R.id.iv_player).visibility = if (dataDynamicProduct?.contentType == "VIDEO") View.VISIBLE else View.GONE
        val tv_commission = itemView.findViewById<TextView>(R.id.tv_commission)
        (tv_commission.parent as View).visibility =
                if ("COMMON" != user?.role && (!isOnlineAt(index) || shareMoneyAt(index) == null)) View.GONE else View.VISIBLE
        // Users with role COMMON see the coupon price; other roles see the share money. The badge
        // is hidden when the product is offline or the value is null.
        if ("COMMON" == user?.role) {
            (tv_commission.parent as View).visibility =
                    if (!isOnlineAt(index) || couponPriceAt(index) == null) View.GONE else View.VISIBLE
            tv_commission.text = String.format(tv_commission.context.getString(R.string.title_quan_dynamic), couponPriceAt(index))
        } else {
            (tv_commission.parent as View).visibility =
                    if (!isOnlineAt(index) || shareMoneyAt(index) == null) View.GONE else View.VISIBLE
            tv_commission.text = String.format(tv_commission.context.getString(R.string.title_num_commission), shareMoneyAt(index))
        }
        // The click listener reads this tag to find which cell was tapped.
        itemView.setTag(R.id.tag_position, index)
        itemView.setOnClickListener(clickListener)
    }

    private fun loadImage(itemView: View, riv_image: ImageView, imageUrl: String?) {
        Glide.with(context).load(imageUrl).apply(RequestOptions().placeholder(R.drawable.placeholder).centerCrop()).into(riv_image)
    }

    private fun loadVideoThumbnail(lifecycleHost: LifecycleHost, videoUrl: String?, riv_image: ImageView) {
        // The cache name is the video URL with slashes removed, plus .jpg; a null URL yields the
        // name null.jpg.
        val destFile = File(cacheDir, videoUrl?.replace("/", "") + ".jpg")
        //有本地缓存图片，走本地
        if (destFile.exists()) {
            Glide.with(context).load(destFile).apply(RequestOptions().placeholder(R.drawable.placeholder).centerCrop()).into(riv_image)
            return
        }
        //本地没有缓存图片，生成视频缩略图并缓存后加载
        val boundProduct = dataDynamicProduct
        // The frame is extracted and written on the io scheduler and loaded on the main thread.
        // The holder may be rebound by recycling before the frame is ready, so the load happens
        // only if the field still holds the same object that was captured before the subscription.
        lifecycleHost.addDisposable(Observable.create(ObservableOnSubscribe<File> { emitter ->
            val bitmap: Bitmap = VideoFrameUtil.createVideoThumbnail(videoUrl, 1)
            // If compress returns false or throws, the finally block deletes the partial file, so
            // the exists check above does not later load a broken cache entry.
            var written = false
            try {
                written = FileOutputStream(destFile).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            } finally {
                if (!written) destFile.delete()
            }
            Logger.log("synLoadImg", "synLoadImg---------")
            emitter.onNext(destFile)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer<File> { file -> if (dataDynamicProduct === boundProduct) Glide.with(context).load(file).apply(RequestOptions().placeholder(R.drawable.placeholder).centerCrop()).into(riv_image) },
                Consumer<Throwable> { throwable -> throwable.printStackTrace() }
        ))
    }

    /**
     * For VIDEO, the cover image is used, falling back to content.url when the cover is empty.
     * PRODUCT is bounds-checked. IMAGE relies on index coming from countItems.
     */
    private fun imageUrlAt(index: Int): String? {
        val dataProduct = dataDynamicProduct ?: return null
        val content = dataProduct.content ?: return null
        return when (dataProduct.contentType) {
            "LINK" -> content.imgUrl
            "IMAGE" -> if (StringUtil.isEmpty(content.imgUrls)) null else content.imgUrls!![index]
            "VIDEO" -> if (StringUtil.isEmpty(content.coverImgUrl)) content.url else content.coverImgUrl
            "PRODUCT" -> if (StringUtil.isEmpty(content.prods) || content.prods!!.size <= index) null else content.prods!![index].imageUrl
            else -> null
        }
    }

    /**
     * Non-null only for VIDEO, which has one URL, and for PRODUCT, which has one URL per product.
     * LINK and IMAGE cells never use a video frame.
     */
    private fun videoUrlAt(index: Int): String? {
        Logger.log("getVideoUrl", index.toString() + "  " + dataDynamicProduct?.content)
        val dataProduct = dataDynamicProduct ?: return null
        val content = dataProduct.content ?: return null
        return when (dataProduct.contentType) {
            "LINK" -> null
            "IMAGE" -> null
            "VIDEO" -> content.videoUrl
            "PRODUCT" -> if (StringUtil.isEmpty(content.prods) || content.prods!!.size <= index) null else content.prods!![index].videoUrl
            else -> null
        }
    }

    private fun linkUrlAt(index: Int): String? {
        val dataProduct = dataDynamicProduct ?: return null
        val content = dataProduct.content ?: return null
        return when (dataProduct.contentType) {
            "LINK" -> content.linkUrl
            else -> null
        }
    }

    /**
     * Returns false only when a product exists at index and its isOnline is false.
     */
    private fun isOnlineAt(index: Int): Boolean {
        val dataProduct = dataDynamicProduct ?: return true
        val content = dataProduct.content ?: return true
        when (dataProduct.contentType) {
            "PRODUCT" -> if (!StringUtil.isEmpty(content.prods) && content.prods!!.size > index) {
                return content.prods!![index].isOnline
            }
        }
        return true
    }

    /**
     * Only products carry share money, so every other type gives null and the badge stays hidden.
     */
    private fun shareMoneyAt(index: Int): String? {
        val dataProduct = dataDynamicProduct ?: return null
        val content = dataProduct.content ?: return null
        when (dataProduct.contentType) {
            "PRODUCT" -> if (!StringUtil.isEmpty(content.prods) && content.prods!!.size > index) {
                return content.prods!![index].shareMoney
            }
        }
        return null
    }

    private fun couponPriceAt(index: Int): String? {
        val dataProduct = dataDynamicProduct ?: return null
        val content = dataProduct.content ?: return null
        when (dataProduct.contentType) {
            "PRODUCT" -> if (!StringUtil.isEmpty(content.prods) && content.prods!!.size > index) {
                return content.prods!![index].couponPrice.toString()
            }
        }
        return null
    }

    /**
     * The widths are computed once from the display metrics. HolderCommon is built on the same
     * itemView, so the header and the grid share one row view.
     */
    constructor(context: Context, itemView: View) : super(itemView) {
        this.context = context
        this.cacheDir = CacheUtil.getCacheDir(context)
        this.itemWidth = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(context, sidePadding)
        this.itemSpacing = DensityUtil.dp2px(context, 5f) * 2
        this.holderCommon = HolderCommon(context, itemView)
        this.flowLayout = itemView.findViewById(R.id.fl_imgs_orignal)
        this.descriptionView = itemView.findViewById(R.id.tv_description)
    }

    /**
     * One listener is shared by every cell; the position tag set in layoutItem tells the cells
     * apart.
     */
    private val clickListener = View.OnClickListener { v ->
        val dataDynamicProduct = dataDynamicProduct ?: return@OnClickListener
        val content = dataDynamicProduct.content ?: return@OnClickListener
        val index = v.getTag(R.id.tag_position) as Int
        when (dataDynamicProduct.contentType) {
            "LINK" -> {
                Analytics.onEvent(AppContext.getContext(), "Dynamic_Link_Browse", "动态ID", getDataDynamicProduct()?.id.toString())
                ProductClickTracker.onLinkClick(linkUrlAt(index))
            }
            "IMAGE" -> {
                Analytics.onEvent(AppContext.getContext(), "Dynamic_Picture_Browse", "动态ID", getDataDynamicProduct()?.id.toString())
                // The image event is logged even when there is no FragmentManager to show the
                // browser.
                if (fragmentManager == null) {
                    return@OnClickListener
                }
                val imgUrls = getDataDynamicProduct()?.content?.imgUrls ?: return@OnClickListener
                ImageBrowseDialog().showDialog(fragmentManager!!, context, imgUrls,
                        index)
            }
            "VIDEO" -> {
                Analytics.onEvent(AppContext.getContext(), "Dynamic_Video_Play", "动态ID", getDataDynamicProduct()?.id.toString())
                ProductClickTracker.onVideoClick(videoUrlAt(index))
            }
            "PRODUCT" -> {
                // PRODUCT logs two events, one before and one after the tracker call, both keyed
                // on the product name at the tapped index.
                Analytics.onEvent(AppContext.getContext(), "Dynamic_Goods_Browse", "动态ID", getDataDynamicProduct()?.id.toString()
                        , "商品名称", content.prods?.get(index)?.prodName)
                ProductClickTracker.onProductClick(content.prods?.get(index))
                Analytics.onEvent(AppContext.getContext(), "Discover_ClickGoods", "Text",content.prods?.get(index)?.prodName)
            }
        }
    }
}
