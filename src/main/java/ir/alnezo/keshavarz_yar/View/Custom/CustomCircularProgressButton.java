/*
 * Loading button from the circular progress library that applies the app's Iranian Sans typeface
 * in each of its four constructors. The font is set whether the button is inflated from XML or
 * built in code.
 */
package ir.alnezo.keshavarz_yar.View.Custom;

import android.content.Context;
import android.util.AttributeSet;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import ir.alnezo.keshavarz_yar.MyApplication;

public class CustomCircularProgressButton extends CircularProgressButton {

    public CustomCircularProgressButton(Context context) {
        super(context);
        // Skipped in the layout editor preview, so the font lookup through MyApplication runs only
        // in the app itself.
        if (!isInEditMode()) {
            setupButton();
        }
    }

    public CustomCircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setupButton();
        }
    }

    public CustomCircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setupButton();
        }
    }

    public CustomCircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            setupButton();
        }
    }

    private void setupButton() {
        // The cast throws ClassCastException if the application context is not a MyApplication.
        MyApplication app = ((MyApplication) getContext().getApplicationContext());
        this.setTypeface(app.getIranianSansFont(this.getContext()));
    }
}
