/*
 * Displays one Blog passed in as a Parcelable argument. It sets the title, renders the HTML
 * description with inline images fetched through PicassoImageGetter, and wires two click handlers
 * that open web addresses with an ACTION_VIEW intent. Views are bound in onViewCreated before
 * onActivityCreated fills them and attaches the listeners.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.View.Custom.AppTextView;
import ir.alnezo.keshavarz_yar.datamodel.Blog;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;
import ir.alnezo.keshavarz_yar.functions.PicassoImageGetter;

public class SingleBlogFragment extends Fragment {
    private View view;
    private AppTextView content;
    private TextView title;
    private TextView resource;
    private Button showInBrowserBtn;
    /**
     * This default instance is replaced in onCreateView by the "blog" argument, which must be
     * present.
     */
    private Blog blog = new Blog();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_single_blog, container, false);
        blog = this.getArguments().getParcelable("blog");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupInformationIntoViews();
        setupButtons();
    }

    private void setupViews() {
        title = view.findViewById(R.id.fragment_single_blog_title);
        resource = view.findViewById(R.id.fragment_single_blog_resource);
        content = view.findViewById(R.id.fragment_single_blog_content);
        showInBrowserBtn = view.findViewById(R.id.fragment_single_blog_show_in_browser_btn);
    }

    private void setupInformationIntoViews() {
        title.setText(blog.getTitle());
        // Only title and content receive text here; the resource label keeps whatever text the
        // layout gives it.
        content.setText(getSpannableHtmlWithImageGetter(content, blog.getDescriptionHtml()));
    }

    private void setupButtons() {
        // Opens the post's own link. The string comes from the Blog unchanged, because Uri.parse
        // does not validate it.
        showInBrowserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = blog.getLink();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(link));
                startActivity(browserIntent);
            }
        });
        // The resource label opens a fixed address that does not depend on the blog shown.
        resource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = "https://vatan.bio/fa/";
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(link));
                startActivity(browserIntent);
            }
        });
    }

    private Spannable getSpannableHtmlWithImageGetter(AppTextView appTextView, String html) {
        // Images are limited to the screen width minus 200 pixels. For example, a 1080-pixel
        // screen gives a limit of 880.
        PicassoImageGetter imageGetter = new PicassoImageGetter(appTextView, getActivity(), FunctionsClass.getScreenWidth(getActivity()) - 200);
        Spannable htmlSpan;
        // From API 24 (N) on, fromHtml takes a flags argument, and FROM_HTML_MODE_LEGACY keeps the
        // same rendering as the older overload used below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // The cast relies on fromHtml returning a spannable builder, which the platform
            // implementation does on both paths.
            htmlSpan = (Spannable) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            htmlSpan = (Spannable) Html.fromHtml(html, imageGetter, null);
        }
        return htmlSpan;
    }
}
