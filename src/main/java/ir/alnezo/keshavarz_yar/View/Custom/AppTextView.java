/*
 * TextView that uses the app font and can draw a gray line through its middle when addStrike is
 * set. It ignores null text and renders HTML strings.
 */
package ir.alnezo.keshavarz_yar.View.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import ir.alnezo.keshavarz_yar.MyApplication;

public class AppTextView extends TextView {

    /**
     * Read only in onDraw, so call invalidate after changing it to show or hide the line.
     */
    public boolean addStrike = false;
    public Paint paint;

    /**
     * Goes through the attribute constructor, so a view made in code gets the font and the paint
     * too.
     */
    public AppTextView(Context context) {
        this(context, null);

    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor init is skipped and paint stays null. onDraw still works there
        // because addStrike starts false.
        if (!isInEditMode()) {
            init(attrs);
        }
    }

    private void init(AttributeSet attrs) {
        MyApplication app = ((MyApplication) getContext().getApplicationContext());
        this.setTypeface(app.getIranianSansFont(this.getContext()));
        this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (addStrike) {
            // Integer division puts the line on the middle row, for example row 22 for a height of
            // 45.
            canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
        }

    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        // A null is dropped and the previous text stays. setHTMLText passes an empty string
        // instead, so a null html does clear the view.
        if (text != null) super.setText(text, type);
    }

    public void setHTMLText(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setText(html != null ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : "");
        } else {
            setText(html != null ? Html.fromHtml(html) : "");
        }
    }

}
