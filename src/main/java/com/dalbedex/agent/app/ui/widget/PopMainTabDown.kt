/*
 * Full-screen popup that shows a four-column grid of navigation entries, each with an image and a
 * title, and reports taps by index. The constructor configures the window and lifecycle
 * observation, then builds the grid adapter, which reads the mutable navList on every count and
 * bind. setNavList swaps the list and refreshes the grid, and showAnchored places the popup just
 * below a given view. The popup closes when the host pauses and stops observing when the host is
 * destroyed.
 */
package com.dalbedex.agent.app.ui.widget

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalbedex.agent.app.R
import com.dalbedex.agent.app.data.Nav

open class PopMainTabDown(val activity: Activity) : PopupWindow(LayoutInflater.from(activity).inflate(R.layout.pop_tab_down, null),ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) , GenericLifecycleObserver {
    /**
     * Null means an empty grid. Replace it through setNavList so that the adapter is notified.
     */
    private var navList: List<Nav>? = null

    private val adapterDataObserver: RecyclerView.AdapterDataObserver
    /**
     * Called with the tapped item's adapter position, which is its index in navList; the return
     * value is ignored.
     */
    var itemClickListener:((position:Int) -> Any)? = null

    init {


        initWindow(activity)

        setupViews(contentView)

        adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                val statusRv = contentView.findViewById<RecyclerView>(R.id.rv_tab_data)
            }
        }
    }

    /**
     * Pausing already closes the popup, so the destroy case only needs to unregister the observer.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (isShowing) {
                dismiss()
            }
        }
    }

    private fun setupViews(contentView: View) {
        val container = contentView.findViewById<View>(R.id.ll_container)
        // Taps on the container close the popup; each grid item sets its own click handler on
        // cl_container.
        container.setOnClickListener {
                dismiss()
        }
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rv_tab_data)

        // Four columns: ten entries fill two rows of four and a third row of two.
        recyclerView.layoutManager = GridLayoutManager(activity, 4)

        val piAdapter = recyclerView.adapter


        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


            override fun getItemCount(): Int {

                return navList?.size ?: 0
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val itemView = holder.itemView

                // Bind only runs for positions below getItemCount, which is zero when navList is
                // null, so the assertion holds while the list is changed through setNavList.
                val nav = navList!![position]
                Glide.with(itemView.context)
                        .load(nav.imgUrl)
                        .apply(RequestOptions().placeholder(R.drawable.placeholder))
                        .into(itemView.findViewById<ImageView>(R.id.iv_img))

                itemView.findViewById<TextView>(R.id.tv_name).text = nav.title
                // The handler captures the position at bind time and is replaced on each rebind.
                itemView.findViewById<View>(R.id.cl_container).setOnClickListener {

                    itemClickListener?.let { it1 ->
                        it1(position)
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_tab_down, parent, false)) {

                }
            }
        }
        piAdapter?.let {
            try {
                it.registerAdapterDataObserver(adapterDataObserver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    protected fun initWindow(activity: Activity) {
        setClippingEnabled(false)
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0x000000))
        animationStyle = R.style.FadeInFastOutAnimation
        // Only an AppCompatActivity host is observed, so other hosts get no pause dismissal.
        if (activity is AppCompatActivity) {
            activity.lifecycle.addObserver(this)
        }
    }

    fun setNavList(navList: List<Nav>?) {
        this.navList = navList
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rv_tab_data)
        val piAdapter = recyclerView.adapter
        // The adapter is the one assigned in setupViews. A full refresh is used because the new
        // list may differ from the old one in any way.
        piAdapter!!.notifyDataSetChanged()
    }

    fun showAnchored(view: View) {
        // Below API 24 the platform drop-down placement is used; otherwise the position is
        // computed from the anchor's screen coordinates.
        if (Build.VERSION.SDK_INT < 24) {
            showAsDropDown(view)
        } else {
            val location = IntArray(2)
            view.getLocationOnScreen(location)

            // Example: an anchor at screen (0, 300) with a height of 120 puts the popup's top-left
            // corner at (0, 420).
            showAtLocation(view, Gravity.NO_GRAVITY,
                    location[0],
                    location[1] + view.height)
        }
    }
}
