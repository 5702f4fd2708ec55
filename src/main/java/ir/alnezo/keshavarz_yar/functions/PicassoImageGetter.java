package ir.alnezo.keshavarz_yar.functions;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ir.alnezo.keshavarz_yar.View.Custom.AppTextView;

/**
 * Loads the images of an HTML text with Picasso. Each image starts empty and, once loaded, is
 * drawn at the given width (its height scaled to match) and the text view is laid out again.
 */
public class PicassoImageGetter implements Html.ImageGetter {

    private final AppTextView textView;
    private final Activity activity;
    private final int width;

    public PicassoImageGetter(AppTextView textView, Activity activity, int width) {
        this.textView = textView;
        this.activity = activity;
        this.width = width;
    }

    @Override
    public Drawable getDrawable(String source) {
        ImagePlaceHolder placeHolder = new ImagePlaceHolder();
        Picasso.with(activity).load(source).into(placeHolder);
        return placeHolder;
    }

    /**
     * The text's image span keeps this drawable, and with it the Picasso target, alive.
     */
    private class ImagePlaceHolder extends BitmapDrawable implements Target {

        private Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null)
                image.draw(canvas);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            image = new BitmapDrawable(activity.getResources(), bitmap);
            int height = bitmap.getHeight() * width / bitmap.getWidth();
            image.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
            textView.setText(textView.getText());
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
