/*
 * Extends a dynamic tab fragment to carry out share requests and to select a tab named in its
 * arguments. Each share callback first stores the caller's request id, and a DynamicEvent received
 * later reloads the page for the id most recently stored. loadShareQrImages fetches promotion data
 * through ProductDataLoader, keeps the non-empty QR image URLs and opens a ShareDialog. The other
 * share methods open a dialog or the Navigator share screen directly when an activity is attached.
 * handleBundle starts a retried ChannelIndexEmitter observable that switches the view pager to the
 * channel's index.
 */
package com.dalbedex.agent.app.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import com.dalbedex.agent.app.R
import com.dalbedex.agent.app.helper.Navigator
import com.dalbedex.agent.app.util.RetryPolicy
import com.dalbedex.agent.app.data.PromoteData
import com.dalbedex.agent.app.data.ShareUrlData
import com.dalbedex.agent.app.ui.dialog.ShareDialog
import com.dalbedex.umeng.Analytics
import com.velnonex.common.DataCallback
import com.velnonex.common.ShareCallback
import com.velnonex.common.action.ActionEvent
import com.velnonex.common.util.Logger
import com.velnonex.common.widget.LoadingDialog
import com.velnonex.dynimac.event.DynamicEvent
import com.velnonex.dynimac.DynamicTabFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class DynamicDelegateFragment : DynamicTabFragment(), ShareCallback {
    /**
     * Holds the last id passed to any share callback or setRequestId, and is 0 until one arrives.
     * It is what onEvent reloads.
     */
    private var requestId: Long = 0
    private val presenter2: ProductDataLoader = ProductDataLoader()

    // Exposes the inherited channel list to ChannelIndexEmitter.
    internal val channelList: ArrayList<*>?
        get() = getChannels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so each DynamicEvent calls requestPage with the stored id. For
        // example, after shareLink(7, ...) an event requests page 7.
        addAction(object : ActionEvent<DynamicEvent>() {
            override fun onEvent(data: DynamicEvent) {
                Logger.log("DynamicDelegateFragment", "onEvent: " + requestId)
                requestPage(requestId)
            }
        })
    }

    override fun loadShareQrImages(requestId: Long, ids: List<String>, title: String?) {
        this.requestId = requestId

        // Captured once, so the null check inside the callback tests this captured value and not
        // the fragment's current activity.
        val activity = activity

        LoadingDialog.showLoadingFor(activity, "分享图片加载中...")
        presenter2.load(object : DataCallback<List<PromoteData>>(this@DynamicDelegateFragment) {
            override fun onSuccess(data: List<PromoteData>?, code: Int, msg: String?) {
                // Dismissed before any early return, so the loading dialog closes even when data
                // is null.
                LoadingDialog.dismissLoadingFor(activity)
                if (activity == null) {
                    return
                }
                val shareImgs = ArrayList<String>()
                if ((data == null)) {
                    return;
                }
                for (promoteData in data) {
                    // Null or empty qrImage entries are skipped, so three items with one blank
                    // image yield two share images. An empty list still opens the dialog.
                    if (!TextUtils.isEmpty(promoteData.qrImage)) {
                        shareImgs.add(promoteData.qrImage!!)
                    }
                }
                // Exceptions from analytics or the dialog are only printed, so a failure here does
                // not escape the callback.
                try {
                    Analytics.onEvent(activity, "Discover_Share", "Text", title)
                    ShareDialog(activity, shareImgs, title, R.style.share_dialog, "Discovery").show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onError(code: Int, fail: String) {

                // Errors only close the loading dialog, and no share dialog is shown.
                LoadingDialog.dismissLoadingFor(activity)
            }
        }, ids, "trend")
    }

    override fun showShareImages(requestId: Long, imgs: List<String>, title: String?) {
        this.requestId = requestId
        val activity = activity
        if (activity != null) {
            ShareDialog(activity, imgs, title, R.style.share_dialog, "Discovery").show()
        }
    }

    override fun shareUrlWithBitmap(requestId: Long, url: String, title: String, content: String, img: String?, bitmap: Bitmap?) {
        this.requestId = requestId
        val activity = activity
        if (activity != null) {
            // Differs from the link methods below only by the extra true argument passed to
            // openShare.
            Navigator.openShare(activity, ShareUrlData(url, title, content, img).setType("Discovery"), false, true)
        }
    }

    override fun shareLinkDefault(requestId: Long, url: String, title: String, content: String, img: String) {
        this.requestId = requestId
        val activity = activity
        if (activity != null) {
            Navigator.openShare(activity, ShareUrlData(url, title, content, img).setType("Discovery"), false)
        }
    }

    override fun shareLink(requestId: Long, url: String, title: String, content: String, img: String) {
        this.requestId = requestId

        val activity = activity
        if (activity != null) {
            Navigator.openShare(activity, ShareUrlData(url, title, content, img).setType("Discovery"), false)
        }
    }

    override fun setRequestId(requestId: Long) {
        this.requestId = requestId
    }

    /**
     * Returns null in every case. Its work is scheduling the tab switch when the arguments carry a
     * channelId.
     */
    override fun handleBundle(arguments: Bundle?, key: String?): Any? {
        if (arguments != null) {
            val channelId = arguments.getString("channelId")
            if (channelId != null) {
                // Emitter failures go to RetryPolicy(4, 500) for resubscription while the list or
                // adapter is not ready. The found index is applied on the main thread, and a final
                // failure reaches ErrorLogger. The subscription is kept through addDisposable.
                addDisposable(Observable.create(ChannelIndexEmitter(channelId, this))
                        .retryWhen(RetryPolicy(4, 500))
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ index -> vpLayout.currentItem = index }, ErrorLogger.instance))
            }
        }

        return null
    }
}
