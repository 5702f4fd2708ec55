/*
 * Stand-in for br.com.simplepass:loading-button-android, which no registry here serves: a plain
 * Button instead of the morphing progress button. startAnimation() shows the busy state (disabled,
 * with a busy label); revertAnimation() brings the button back and calls the listener if one is
 * given.
 */
package br.com.simplepass.loading_button_lib.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import br.com.simplepass.loading_button_lib.interfaces.OnAnimationEndListener;

public class CircularProgressButton extends Button {

    private static final String BUSY_LABEL = "...";
    private CharSequence idleText;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void startAnimation() {
        if (idleText == null) {
            idleText = getText();
            setEnabled(false);
            setText(BUSY_LABEL);
        }
    }

    public void revertAnimation() {
        revertAnimation(null);
    }

    public void revertAnimation(OnAnimationEndListener listener) {
        if (idleText != null) {
            setText(idleText);
            setEnabled(true);
            idleText = null;
        }
        if (listener != null)
            listener.onAnimationEnd();
    }
}
