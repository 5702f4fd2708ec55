/*
 * Plain Button that takes the app's Iranian Sans typeface from every constructor, so XML inflation
 * and construction in code both get the font.
 */
package ir.alnezo.keshavarz_yar.View.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import ir.alnezo.keshavarz_yar.MyApplication;

public class CustomFontButton extends Button {

    public CustomFontButton(Context context) {
        super(context);
        // Not run in the layout editor preview, where the lookup through MyApplication is left
        // out.
        if (!isInEditMode()) {
            setupButton();
        }
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setupButton();
        }
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setupButton();
        }
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            setupButton();
        }
    }

    private void setupButton() {
        // The cast throws ClassCastException if the application context is any class other than
        // MyApplication.
        MyApplication app = ((MyApplication) getContext().getApplicationContext());
        this.setTypeface(app.getIranianSansFont(this.getContext()));
    }
}
