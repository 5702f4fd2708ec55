/*
 * Material TextInputEditText that applies the app's Iranian Sans typeface in each of its three
 * constructors.
 */
package ir.alnezo.keshavarz_yar.View.Custom;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

import ir.alnezo.keshavarz_yar.MyApplication;

public class CustomFontInputEditText extends TextInputEditText {

    public CustomFontInputEditText(Context context) {
        super(context);
        // Skipped in the layout editor preview, where the MyApplication font lookup is not run.
        if (!isInEditMode()) {
            setupEditText();
        }
    }

    public CustomFontInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setupEditText();
        }
    }

    public CustomFontInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setupEditText();
        }
    }


    private void setupEditText() {
        // The cast throws ClassCastException if the application context is any class other than
        // MyApplication.
        MyApplication app = ((MyApplication) getContext().getApplicationContext());
        this.setTypeface(app.getIranianSansFont(this.getContext()));
    }
}
