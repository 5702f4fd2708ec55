/*
 * Displays a PDF file passed in the fragment arguments inside a custom WebView, with a button to
 * hand the same file to another PDF app. onCreateView reads the arguments, and onActivityCreated
 * runs setupViews, then loadPdfFile, then setupButtons. The views have to be found before the file
 * is loaded or the button wired. The button builds a different ACTION_VIEW intent for Android N
 * and later than for older versions.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.View.Custom.CustomWebviewForPdfView;

import java.io.File;
import java.io.IOException;

public class PdfViewerFragment extends Fragment {

    private View view;
    /**
     * Taken from the "file" argument as a Serializable; both loading and the share button depend
     * on it being set.
     */
    private File file;
    /**
     * Read from the "uri" argument, defaulting to an empty string when the key is absent.
     */
    private String uri;
    private CustomWebviewForPdfView webView;
    private Button openFileWithAnotherAppBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pdf_viewer,container,false);
        // getArguments() must be non-null: the fragment has to be created with a Bundle holding
        // these keys, or this line throws.
        uri = this.getArguments().getString("uri","");
        file = (File) this.getArguments().getSerializable("file");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No onViewCreated override exists here, so the view lookup happens in this step, before
        // the two methods that use the views.
        setupViews();
        loadPdfFile();
        setupButtons();

    }

    private void setupViews()
    {
        webView = view.findViewById(R.id.fragment_pdf_viewer_web_view);
        openFileWithAnotherAppBtn = view.findViewById(R.id.fragment_pdf_viewer_btn);
    }

    private void loadPdfFile()
    {
        try {
            // JavaScript is switched on before openPdf, so the custom WebView has it enabled when
            // the file is opened.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.openPdf(file);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(),"مشکلی در لود فایل به وجود آمده . لطفا دوباره تلاش کنید ",Toast.LENGTH_LONG).show();
        }
    }

    private void setupButtons()
    {
        openFileWithAnotherAppBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    // From Android N on, the file is shared through the FileProvider
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        // The authority is the package name plus ".provider", so a FileProvider
                        // with that authority must cover the file's folder; otherwise
                        // getUriForFile throws IllegalArgumentException.
                        intent.setData(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName()+".provider",
                                file));
                        // Grants the receiving app read access to the content URI, which it could
                        // not open without it.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            getActivity().startActivity(intent);
                        }
                        catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(),"نرم افزاری که از فایل pdf پشتبانی کند در گوشی شما یافت نشد",Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        target.setDataAndType(Uri.parse(file.getPath()), "application/pdf");
                        Intent chooser = Intent.createChooser(target, "Open File");

                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(chooser);
                    }

                }
                else {
                    Uri path  = Uri.parse("file://" + Environment.getExternalStorageDirectory()+ "/KeshavarzYar/"+file.getName());
                    Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
                    pdfOpenIntent.setDataAndType(path, "application/pdf");
                    pdfOpenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        getActivity().startActivity(pdfOpenIntent);
                    }
                    catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(),"نرم افزاری که از فایل pdf پشتبانی کند در گوشی شما یافت نشد",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
}
