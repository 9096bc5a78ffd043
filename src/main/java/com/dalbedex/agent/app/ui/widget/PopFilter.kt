/*
 * Full-screen popup that offers a list of sort options and reports the chosen one to a listener.
 * Construction inflates the layout, configures the window and lifecycle observation, then wires
 * the rows: each child's index is stored as a tag and mapped to a SortOption when tapped.
 * setSelectedItem only changes which row is highlighted. setListener can be called at any time,
 * but taps made before it still close the popup and report nothing.
 */
package com.dalbedex.agent.app.ui.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dalbedex.agent.app.R
import com.velnonex.common.data.User

/**
 * Filter Popup Window
 */
@SuppressLint("InflateParams")
open class PopFilter(private val activity: Activity) : PopupWindow(LayoutInflater.from(activity).inflate(R.layout.pop_filter, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true), GenericLifecycleObserver {
    /**
     * Receives the chosen option. It stays null until setListener is called, and while it is null
     * a tap only closes the popup.
     */
    private var listener: OnSortSelectedListener? = null

    init {
        initWindow(this.activity)

        setupFilterItems(contentView)
    }

    /**
     * When the host is destroyed, the popup is closed if it is showing and then stops observing
     * the host's lifecycle.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (isShowing) {
                dismiss()
            }
            source.lifecycle.removeObserver(this@PopFilter)
        }
    }

    protected fun initWindow(activity: Activity) {
        setClippingEnabled(false)
        isFocusable = true
        isOutsideTouchable = true
        // The color has zero alpha, so the backdrop behind the content is transparent.
        setBackgroundDrawable(ColorDrawable(0x000000))
        animationStyle = R.style.FadeInOutAnimation
        // Only an AppCompatActivity host is observed; with any other activity the popup gets no
        // automatic dismissal on destroy.
        if (activity is AppCompatActivity) {
            activity.lifecycle.addObserver(this)
        }
    }

    private fun setupFilterItems(contentView: View) {
        val dismissView = contentView.findViewById<View>(R.id.dismiss_part)
        dismissView.setOnClickListener {
            dismiss()
        }
        val fl_commission = contentView.findViewById<View>(R.id.fl_commission)
        // Common users do not see the commission part at all.
        if (User.isCommon(activity)){
            fl_commission.visibility = View.GONE
        }

        val filterListView = contentView.findViewById<ViewGroup>(R.id.ll_filter)

        for (i in 0 until filterListView.childCount) {

            // the child's index decides which sort option it stands for
            filterListView.getChildAt(i).setTag(R.id.tag_position, i)
            filterListView.getChildAt(i).setOnClickListener {
                val position = it.getTag(R.id.tag_position)
                if (position is Int) {
                    // Indexes 0 to 3 map in order to ZH, SALE_ASC, SALE_DESC and COMMISSION_DESC.
                    // A fifth child (index 4) yields null, so its tap reports nothing and only
                    // dismisses.
                    val sortOption = when (position) {
                        0 -> SortOption.ZH
                        1 -> SortOption.SALE_ASC
                        2 -> SortOption.SALE_DESC
                        3 -> SortOption.COMMISSION_DESC
                        else -> null
                    }

                    if (sortOption != null && listener != null) {
                        listener!!.onSortSelected(sortOption)
                    }
                }
                // The popup closes on every tap, after the listener call, whether or not an option
                // matched.
                dismiss()
            }
        }
    }

    fun setSelectedItem(position: Int) {
        val filterListView = contentView.findViewById<ViewGroup>(R.id.ll_filter)
        for (i in 0 until filterListView.childCount) {
            filterListView.getChildAt(i).isSelected = false
        }
        // Only the value -1 takes this branch. For example, setSelectedItem(2) clears every
        // highlight and then marks the third child; any other value must be a valid child index.
        if ("-1" == position.toString()) {
            // -1 leaves every item unselected
        }else{
            val selectedView = filterListView.getChildAt(position)
            selectedView.isSelected = true
        }
    }

    enum class SortOption {
        ZH,
        SALE_ASC,
        SALE_DESC,
        COMMISSION_DESC
    }

    interface OnSortSelectedListener {
        fun onSortSelected(sortOption: SortOption)
    }

    fun setListener(listener: OnSortSelectedListener) {
        this.listener = listener
    }
}
