package ir.alnezo.keshavarz_yar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class Util {

    /**
     * Gives the toolbar's text views (its title and subtitle among them) the app font.
     */
    public static void setTypefaceToolbar(Context context, Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView)
                ((TextView) child).setTypeface(MyApplication.getIranianSansFont(context));
        }
    }
}
