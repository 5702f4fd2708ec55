package ir.alnezo.keshavarz_yar.View.Custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.IOException;

/**
 * A WebView that shows a PDF file as one block of text a page, each line as drawn (the extractor
 * gives it left to right, letters already shaped), aligned right.
 */
public class CustomWebviewForPdfView extends WebView {

    public CustomWebviewForPdfView(Context context) {
        super(context);
    }

    public CustomWebviewForPdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads every page of the file. A missing or unreadable file throws IOException and leaves the
     * view as it was.
     */
    public void openPdf(File file) throws IOException {
        PdfReader reader = new PdfReader(file.getPath());
        StringBuilder html = new StringBuilder("<html><body>");
        try {
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                html.append("<div style=\"white-space:pre-wrap;direction:ltr;unicode-bidi:bidi-override;text-align:right;border-bottom:1px solid #999;padding:8px\">")
                        .append(TextUtils.htmlEncode(PdfTextExtractor.getTextFromPage(reader, page)))
                        .append("</div>");
            }
        } finally {
            reader.close();
        }
        html.append("</body></html>");
        loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
    }
}
