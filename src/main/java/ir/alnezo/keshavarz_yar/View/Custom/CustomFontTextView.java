/*
 * TextView that applies the app's Iranian Sans typeface from each of its four constructors. Unlike
 * AppTextView, it adds no strike line or null handling.
 */
package ir.alnezo.keshavarz_yar.View.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import ir.alnezo.keshavarz_yar.MyApplication;

public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        super(context);
        // Skipped in the layout editor preview, so the MyApplication font lookup runs only at run
        // time.
        if (!isInEditMode()) {
            setupTextView();
        }
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setupTextView();
        }
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setupTextView();
        }
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            setupTextView();
        }
    }

    private void setupTextView() {
        // The cast throws ClassCastException if the application context is any class other than
        // MyApplication.
        MyApplication app = ((MyApplication) getContext().getApplicationContext());
        this.setTypeface(app.getIranianSansFont(this.getContext()));
    }
}
