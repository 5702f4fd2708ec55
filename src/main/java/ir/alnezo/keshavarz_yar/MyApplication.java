package ir.alnezo.keshavarz_yar;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

public class MyApplication extends Application {

    private static Typeface iranianSansFont;

    /**
     * The app font, loaded from the assets once and shared by every view that asks for it.
     */
    public static Typeface getIranianSansFont(Context context) {
        if (iranianSansFont == null)
            iranianSansFont = Typeface.createFromAsset(context.getAssets(), "fonts/iranyekanwebregular.ttf");
        return iranianSansFont;
    }
}
