/*
 * EditText that sets the app's Iranian Sans typeface in each of its four constructors, so the
 * field uses the font however it is created.
 */
package ir.alnezo.keshavarz_yar.View.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import ir.alnezo.keshavarz_yar.MyApplication;

public class CustomFontEditText extends EditText {

    public CustomFontEditText(Context context) {
        super(context);
        // Skipped in the layout editor preview, so the MyApplication lookup runs only in the
        // running app.
        if (!isInEditMode()) {
            setupEditText();
        }
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setupEditText();
        }
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setupEditText();
        }
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            setupEditText();
        }
    }

    private void setupEditText() {
        // The cast throws ClassCastException if the application context is not a MyApplication,
        // and the typeface comes from that application.
        MyApplication app = ((MyApplication) getContext().getApplicationContext());
        this.setTypeface(app.getIranianSansFont(this.getContext()));
    }
}
