/*
 * RadioButton that sets the app's Iranian Sans typeface in all four constructors, so the label
 * uses the font whether inflated from XML or built in code.
 */
package ir.alnezo.keshavarz_yar.View.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import ir.alnezo.keshavarz_yar.MyApplication;

public class CustomFontRadioButton extends RadioButton {

    public CustomFontRadioButton(Context context) {
        super(context);
        // Skipped in the layout editor preview, so the lookup through MyApplication runs only in
        // the app.
        if (!isInEditMode()) {
            setupRadioButton();
        }
    }

    public CustomFontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setupRadioButton();
        }
    }

    public CustomFontRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setupRadioButton();
        }
    }

    public CustomFontRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            setupRadioButton();
        }
    }

    private void setupRadioButton() {
        // The cast throws ClassCastException if the application context is not a MyApplication.
        MyApplication app = ((MyApplication) getContext().getApplicationContext());
        this.setTypeface(app.getIranianSansFont(this.getContext()));
    }
}
