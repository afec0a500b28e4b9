/*
 * Clears focus from the given CustomEdittext on any touch of the attached view; returning false
 * leaves the event for that view's own handling.
 */
package app.media;

import android.view.MotionEvent;
import android.view.View;

import com.tellator.korzhik.util.CustomEdittext;

public class ClearFocusOnTouchListener implements View.OnTouchListener {

    public final CustomEdittext editText;

    public ClearFocusOnTouchListener(CustomEdittext editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        editText.clearFocus();
        return false;
    }
}
