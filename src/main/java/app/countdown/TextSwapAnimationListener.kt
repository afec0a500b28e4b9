/*
 * Animation listener used to swap two views. When the animation it listens to ends, it hides the
 * bacel_bary_blibel button, shows the bary_blibel text view and starts the constructor-supplied
 * animation on it. Start and repeat events are ignored.
 */
package app.countdown

import android.view.View
import android.view.animation.Animation
import android.widget.Button
import app.ui.ViewIds
import me.grantland.widget.AutofitTextView

class TextSwapAnimationListener(
        val countdownFragment: GameDialogFragment,
        val animation: Animation
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {

        val button = countdownFragment.rootView.findViewById<Button>(ViewIds.bacel_bary_blibel)
        button.visibility = View.INVISIBLE

        countdownFragment.rootView.findViewById<AutofitTextView>(ViewIds.bary_blibel).visibility = View.VISIBLE
        // this.animation is the animation stored from the constructor, not the just-finished one
        // passed in under the same parameter name.
        countdownFragment.rootView.findViewById<AutofitTextView>(ViewIds.bary_blibel).startAnimation(this.animation)


    }

    override fun onAnimationRepeat(animation: Animation) {}
}
