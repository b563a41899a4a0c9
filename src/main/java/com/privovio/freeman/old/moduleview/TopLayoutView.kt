/*
 * Wraps an activity's top bar. The three slot layouts are looked up once in the given root view,
 * and each add method appends a view to the left, middle or right slot through addTopLayout. Added
 * views stack in their slot in call order, and none is ever removed.
 */
package com.privovio.freeman.old.moduleview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privovio.freeman.R
import com.privovio.freeman.old.oldmodule.ColorCollection

class TopLayoutView {

    private val mActivity: Activity
    private val mRootView: View
    private val mLeftLayout: LinearLayout
    private val mMiddleLayout: LinearLayout
    private val mRightLayout: LinearLayout


    constructor(view: View, activity: Activity) {
        mRootView = view
        mActivity = activity
        mLeftLayout = view.findViewById(R.id.left_top_bar_add_layout)
        mMiddleLayout = mRootView.findViewById(R.id.middle_top_bar_add_layout)
        mRightLayout = mRootView.findViewById(R.id.right_top_bar_add_layout)
    }

    fun addLeftView(view: View) {
        addTopLayout(view, mLeftLayout)
    }

    fun addMiddleView(view: View) {
        addTopLayout(view, mMiddleLayout)
    }

    fun addRightView(view: View) {
        addTopLayout(view, mRightLayout)
    }

    /**
     * Puts the back button in the left slot and forwards its taps to the activity's back handling.
     */
    fun addBackButton() {
        val imageView = newImageView(mActivity).apply {
            scaleType = ImageView.ScaleType.CENTER
            setImageResource(R.drawable.btn_back)
            setOnClickListener {
                mActivity.onBackPressed()
            }
        }
        addTopLayout(imageView, mLeftLayout)
    }

    fun addTitle(title: String) {
        val textView = TextView(mActivity)
        textView.run {
            gravity = Gravity.CENTER
            text = title
            paint.isFakeBoldText = true
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            setTextColor(Color.WHITE)
        }
        addTopLayout(textView, mMiddleLayout)

    }

    /**
     * Works like addTitle(title), but the text colour comes from
     * ColorCollection.getXmlResourceColor applied to color instead of white.
     */
    fun addTitle(title: String, color: Int) {
        val textView = TextView(mActivity)
        textView.run {
            gravity = Gravity.CENTER
            text = title
            paint.isFakeBoldText = true
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            setTextColor(ColorCollection.getXmlResourceColor(color))
        }
        addTopLayout(textView, mMiddleLayout)
    }

    /**
     * This public helper is also used for the back button; it only sets centred scaling, and the
     * caller supplies the image.
     */
    fun newImageView(context: Context): ImageView {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER
        return imageView
    }

    private fun addTopLayout(addView: View, viewGroup: ViewGroup) {
        // Overwrites any layout params the caller set, so every added view asks to match its
        // slot's width and height.
        addView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        viewGroup.addView(addView)
    }

}
