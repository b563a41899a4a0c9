/*
 * Draws four diamond-shaped bags and a home-run bag, colours each from a BreakingInfo, and blinks
 * the overlay that matches the current breaking state. setBreakingInfo stores the info, lets
 * ViewInitSetting pick a red or green palette, then redraws. A redraw also runs after every
 * measure and is skipped while the view has no size, so info set before layout shows at the first
 * measure. Tapping the view toggles the blink, and only one blinking view is tracked at a time.
 */
package com.privovio.freeman.old.moduleview

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.privovio.freeman.R
import com.privovio.freeman.old.datacore.BreakingInfo
import com.privovio.freeman.extension.dpToPx

class BaseBagView : ConstraintLayout {

    /**
     * Stays null until setBreakingInfo is called; while it is null, initView treats the state as 1
     * but decideBaseBag reads both states as 0.
     */
    private var breakInfo: BreakingInfo? = null
    private var insetSide: Int = 0
    private var homeRunInset: Int = 0
    /**
     * The running blink and the view it is attached to; a later state change or tap can stop or
     * restart it through these.
     */
    private var preAlphaAnimation: AlphaAnimation? = null
    private var preAnimationView: View? = null
    private var enableAnim: Boolean = true

    private val viewInitSetting: ViewInitSetting

    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.layout_base_bag, this)
        viewInitSetting = ViewInitSetting(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.layout_base_bag, this)
        viewInitSetting = ViewInitSetting(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_base_bag, this)
        viewInitSetting = ViewInitSetting(context!!)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Redraws after every measure pass, so a size change recomputes the insets; doAnim returns
        // early for the same overlay, so repeated passes don't restart the blink.
        initView()
    }

    private fun initView() {

        // Before the first layout, width and height are 0 and the insets would be 0, so nothing is
        // drawn until a later measure.
        if (width == 0 || height == 0) {
            return
        }

        calculateInsetSide()
        calculateHomeRunInset()

        val breakingState = breakInfo?.breakingState ?: 1

        // States above 5 show only the home-run bag, coloured as index 5. A state of exactly 5
        // shows the four side bags, and the when below blinks none of them.
        if (breakingState > 5) {
            findViewById<TextView>(R.id.home_run_textView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.right_textView).visibility = View.GONE
            findViewById<TextView>(R.id.top_textView).visibility = View.GONE
            findViewById<TextView>(R.id.left_textView).visibility = View.GONE
            findViewById<TextView>(R.id.down_textView).visibility = View.GONE

            findViewById<TextView>(R.id.home_run_textView).background = decideBaseBag(5, homeRunInset)

        } else {
            findViewById<TextView>(R.id.home_run_textView).visibility = View.GONE
            findViewById<TextView>(R.id.right_textView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.top_textView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.left_textView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.down_textView).visibility = View.VISIBLE

            findViewById<TextView>(R.id.right_textView).background = decideBaseBag(1, insetSide)
            findViewById<TextView>(R.id.top_textView).background = decideBaseBag(2, insetSide)
            findViewById<TextView>(R.id.left_textView).background = decideBaseBag(3, insetSide)
            findViewById<TextView>(R.id.down_textView).background = decideBaseBag(4, insetSide)
        }

        // States 1 to 4 each blink the overlay over the matching side; any other state stops the
        // previous blink.
        if (enableAnim) {
            when (breakingState) {
                1 -> doAnim(findViewById(R.id.right_anim_View), insetSide)
                2 -> doAnim(findViewById(R.id.top_anim_View), insetSide)
                3 -> doAnim(findViewById(R.id.left_anim_View), insetSide)
                4 -> doAnim(findViewById(R.id.down_anim_View), insetSide)
                else -> cancelPreAnim()
            }
        }

        setOnClickListener {
            inverseEnableAnim()
        }
    }

    private fun calculateInsetSide() {
        val s = if (width > height) width else height
        // For a 200 by 120 view, s = 200, so insetSide = (0.5 * 200 * 0.414) / 2 = 20.7, truncated
        // to 20 pixels.
        insetSide = ((0.5 * s * 0.414) / 2).toInt()
    }

    private fun calculateHomeRunInset() {
        val s = if (width > height) width else height

        // For the same 200-pixel side this gives 41.4, truncated to 41: twice the unrounded
        // side-bag inset.
        homeRunInset = ((s * 0.414) / 2).toInt()

    }

    private fun cancelPreAnim() {
        preAnimationView?.visibility = View.GONE
        preAnimationView?.clearAnimation()
        preAlphaAnimation?.cancel()
        // Forgotten, so the same bag blinks again when its state comes back.
        preAnimationView = null
    }

    private fun doAnim(view: View, insect: Int) {

        // The same overlay is already blinking, so a repeated redraw leaves it untouched instead
        // of restarting it.
        if (preAnimationView == view) {
            return
        }

        cancelPreAnim()

        // As an ARGB int, -1 is opaque white, so the overlay is a white diamond whose alpha the
        // animation pulses.
        view.background = initBaseBag(-1, insect)
        view.visibility = View.VISIBLE

        preAnimationView = view

        val alphaAnimation = getAlphaAnimation()

        preAlphaAnimation = alphaAnimation

        view.animation = alphaAnimation

        alphaAnimation.startNow()

    }

    /**
     * Fades from transparent to 0.8 alpha over 1000 ms and back, forever, because each REVERSE
     * repeat mirrors the pass before it.
     */
    private fun getAlphaAnimation(): AlphaAnimation = AlphaAnimation(0f, 0.8f).apply {
        repeatMode = Animation.REVERSE
        repeatCount = Animation.INFINITE
        duration = 1000
    }

    /**
     * Compares the bag's index with the highest state reached and the current state. With
     * brokenHighestState 3 and breakingState 2, index 1 gets currentColor, index 2 gets a history
     * fill with a breaking border, index 3 gets historyColor, and index 4 gets defaultColor.
     */
    private fun decideBaseBag(index: Int, insect: Int): LayerDrawable {
        return if ((breakInfo?.brokenHighestState ?: 0) >= index) {
            when {
                (breakInfo?.breakingState ?: 0) < index -> {
                    initBaseBag(viewInitSetting.historyColor, insect)
                }

                (breakInfo?.breakingState ?: 0) == index -> {
                    initBreakingBaseBag(viewInitSetting.historyColor, viewInitSetting.breakingColor, insect)
                }

                else -> {
                    initBaseBag(viewInitSetting.currentColor, insect)
                }
            }

        } else {
            if ((breakInfo?.breakingState ?: 0) == index) {
                initBreakingBaseBag(viewInitSetting.defaultColor, viewInitSetting.breakingColor, insect)
            } else {
                initBaseBag(viewInitSetting.defaultColor, insect)
            }
        }
    }

    private fun initBreakingBaseBag(currentColor: Int, breakingColor: Int, insect: Int): LayerDrawable {
        // Both layers get the same inset, and the outline is drawn over the filled diamond.
        val listDrawable = arrayOf(rotateDrawable(initDiamondDrawable(currentColor)), rotateDrawable(initBorderShape(breakingColor)))
        return LayerDrawable(listDrawable).apply {
            setLayerInset(0, insect, insect, insect, insect)
            setLayerInset(1, insect, insect, insect, insect)
        }
    }

    private fun initBaseBag(color: Int, insect: Int): LayerDrawable {
        val listDrawable = arrayOf(rotateDrawable(initDiamondDrawable(color)))
        return LayerDrawable(listDrawable).apply {
            setLayerInset(0, insect, insect, insect, insect)
        }
    }

    /**
     * Level 10000 is the top of the drawable level range, so the square is drawn at the full
     * toDegrees, 45 degrees, which makes it a diamond.
     */
    private fun rotateDrawable(drawable: Drawable) = RotateDrawable().apply {
        fromDegrees = 0f
        toDegrees = 45f
        setDrawable(drawable)
        setLevel(10000)
    }

    private fun initDiamondDrawable(selectColor: Int) = ShapeDrawable(RectShape()).apply {
        paint.color = selectColor
    }

    private fun initBorderShape(selectColor: Int) = ShapeDrawable(RectShape()).apply {
        paint.apply {
            color = selectColor
            style = Paint.Style.STROKE
            strokeWidth = 1.dpToPx()
        }
    }

    /**
     * Reads the palette once from resources; setBreakingInfo swaps the current, breaking and
     * history colours between the red and green sets, while defaultColor never changes.
     */
    class ViewInitSetting(context: Context) {

        private var breakingInfo: BreakingInfo? = null
        private val defaultBaseBagColor = ContextCompat.getColor(context, R.color.defaultBaseBagColor)
        private val currentRedBaseBagColor = ContextCompat.getColor(context, R.color.currentRedBaseBag)
        private val historyRedBaseBagColor = ContextCompat.getColor(context, R.color.historyRedBaseBag)
        private val currentGreenBagColor = ContextCompat.getColor(context, R.color.currentGreenBaseBag)
        private val historyGreenBaseBagColor = ContextCompat.getColor(context, R.color.historyGreenBaseBag)

        var defaultColor: Int = defaultBaseBagColor
        var breakingColor: Int = currentRedBaseBagColor
        var currentColor: Int = currentRedBaseBagColor
        var historyColor: Int = historyRedBaseBagColor

        fun setBreakingInfo(info: BreakingInfo) {
            this.breakingInfo = info
            if (info.isUpLevel) {
                currentColor = currentRedBaseBagColor
                breakingColor = currentRedBaseBagColor
                historyColor = historyRedBaseBagColor
            } else {
                currentColor = currentGreenBagColor
                breakingColor = currentGreenBagColor
                historyColor = historyGreenBaseBagColor
            }
        }
    }

    /**
     * The palette is updated before initView reads it. If the view has no size yet, the redraw
     * waits for the next measure.
     */
    fun setBreakingInfo(info: BreakingInfo) {
        viewInitSetting.setBreakingInfo(info)
        this.breakInfo = info
        initView()
    }

    /**
     * Disabling hides the overlay but keeps preAnimationView, so enabling again attaches a fresh
     * animation to that same view and shows it.
     */
    private fun enableAnim(enable: Boolean) {
        enableAnim = enable

        if (!enable) {
            preAlphaAnimation?.cancel()
            preAnimationView?.visibility = View.GONE
        } else {
            (getAlphaAnimation()).apply {
                preAlphaAnimation = this
                preAnimationView?.animation = this
            }
            preAnimationView?.visibility = View.VISIBLE
            preAlphaAnimation?.startNow()
        }
    }

    private fun inverseEnableAnim() {
        enableAnim(!enableAnim)
    }
}
