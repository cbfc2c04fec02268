package com.solvitec.remanamakula.Activity

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Smallest scale factor, three quarters of full size.
 */
private const val MIN_SCALE = 0.75f

/**
 * Pages leaving to the left slide normally; the page behind stays in place, fading in and
 * growing from MIN_SCALE to full size.
 */
class DepthPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        when {
            position < -1 -> view.alpha = 0f
            position <= 0 -> {
                view.alpha = 1f
                view.translationX = 0f
                view.scaleX = 1f
                view.scaleY = 1f
            }
            position <= 1 -> {
                view.alpha = 1 - position
                // Cancels the pager's own scrolling so the page is held in place.
                view.translationX = view.width * -position
                val scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position))
                view.scaleX = scale
                view.scaleY = scale
            }
            else -> view.alpha = 0f
        }
    }
}
