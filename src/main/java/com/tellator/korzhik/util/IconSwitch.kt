/*
 * Draws a switch as a FrameLayout whose background is a RoundRectDrawable track and whose only
 * child is a square CircleView thumb. A click calls toggle, which flips the checked side,
 * recolours the track, slides the thumb and then notifies the listener. A size change reshapes the
 * track into a pill, and each layout pass re-places the thumb from the current state.
 */
package com.tellator.korzhik.util

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import app.media.CircleView
import app.media.RoundRectDrawable

/**
 * A two-position switch: a rounded track with a round thumb on its LEFT or RIGHT end. A tap
 * toggles it and tells the listener the new position.
 */
class IconSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Checked { LEFT, RIGHT }

    interface CheckedChangeListener {
        fun onCheckChanged(current: Checked)
    }

    private val track = RoundRectDrawable()
    private val thumb = CircleView(context)
    private var listener: CheckedChangeListener? = null
    private var animated = true
    /**
     * Starts at LEFT and changes only through toggle, so no side can be set without the listener
     * being told.
     */
    var checked = Checked.LEFT
        private set

    init {
        track.setColor(Color.LTGRAY)
        thumb.paint.color = Color.WHITE
        background = track
        addView(thumb)
        setOnClickListener { toggle() }
    }

    fun setCheckedChangeListener(listener: CheckedChangeListener?) {
        this.listener = listener
    }

    fun setAnimated(animated: Boolean) {
        this.animated = animated
    }

    fun toggle() {
        checked = if (checked == Checked.LEFT) Checked.RIGHT else Checked.LEFT
        track.setColor(if (checked == Checked.LEFT) Color.LTGRAY else Color.DKGRAY)
        if (animated) thumb.animate().translationX(thumbX()) else thumb.translationX = thumbX()
        listener?.onCheckChanged(checked)
    }

    /**
     * The thumb is a height-by-height square, so on RIGHT it sits at width minus height: a 120 by
     * 40 view puts it at x 80, and before the first layout the width is 0.
     */
    private fun thumbX(): Float = if (checked == Checked.RIGHT) (width - height).toFloat() else 0f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // RoundRectDrawable draws from its own bounds field, not from getBounds().
        track.bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        track.radiusX = h * 0.5f
        track.radiusY = h * 0.5f
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val h = bottom - top
        thumb.layout(0, 0, h, h)
        thumb.translationX = thumbX()
    }
}
