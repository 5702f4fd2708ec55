/*
 * Tests PDF export of the computed rations and the list of saved files. It covers the storage
 * permission request, the file written to the KeshavarzYar folder on external storage, viewing it
 * in PdfViewerFragment, and handing it to another app through a content URI. It also covers
 * deleting a file and the error shown for an unreadable one. The @Before step opens the guide, and
 * the folder field is where every test looks for files. exportedPdf grants the permission before
 * exporting, so the file is written without a request round trip.
 */
package ir.alnezo.keshavarz_yar;

import static ir.alnezo.keshavarz_yar.TestSupport.awaitFragment;
import static ir.alnezo.keshavarz_yar.TestSupport.calculate;
import static ir.alnezo.keshavarz_yar.TestSupport.calculatePage;
import static ir.alnezo.keshavarz_yar.TestSupport.clickMenu;
import static ir.alnezo.keshavarz_yar.TestSupport.nextStarted;
import static ir.alnezo.keshavarz_yar.TestSupport.openGuide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import ir.alnezo.keshavarz_yar.Apis.Config;
import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Fragment.PdfViewerFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.PortionFragment;
import ir.alnezo.keshavarz_yar.datamodel.Portion;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;

import java.io.File;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PdfTest {

    @Rule
    public ServerRule server = new ServerRule();
    private IndexActivity index;
    /**
     * Built on construction, and JUnit makes a new instance for each test method.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "KeshavarzYar");

    @Before
    public void openTheGuide() {
        index = openGuide(server);
    }

    @Test
    public void exportAsksForStorageThenWritesTheComputedRations() throws Exception {
        calculate(calculatePage(index, "ss_transplant", 0), "500", "20");
        View export = awaitFragment(index, PortionFragment.class, "دریافت فایل PDF").getView().findViewById(R.id.fragment_portion_export_pdf);
        // Without the permission, the click only asks for it; nothing is written until the
        // permission result arrives.
        export.performClick();
        int requestCode = shadowOf(index).getLastRequestedPermission().requestCode;
        assertFalse(folder.exists());

        // The grant is set on the shadow and the callback is called by hand with the recorded
        // request code, because Robolectric does not deliver the result itself.
        shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        index.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // The name is the page title with an underscore, then the date as year, month and day with
        // one- or two-digit month and day, then two-digit hours, minutes and seconds, all in
        // parentheses.
        assertTrue(files[0].getName(), files[0].getName().matches("انتقال_نشاء\\(\\d{4}-\\d{1,2}-\\d{1,2}_\\d\\d_\\d\\d_\\d\\d\\)\\.pdf"));

        PdfReader reader = new PdfReader(files[0].getPath());
        // NFKC folds the presentation-form letters the extractor can return back into ordinary
        // characters, so they compare equal to plain strings.
        String text = Normalizer.normalize(PdfTextExtractor.getTextFromPage(reader, 1), Normalizer.Form.NFKC);
        for (String expected : new String[]{"500", "1000", "40", "30"})
            assertTrue(expected + " not in " + text, text.contains(expected));
        // Either the phrase as written or its characters fully reversed is accepted, since
        // extraction can return right-to-left text in drawn order.
        assertTrue(text, text.contains(reversedWords("اسید هیومیک")) || text.contains("اسید هیومیک"));

        // Also calls the generator directly with the bundled portions of another page and an empty
        // second title, and requires it to report success.
        List<Portion> portions = DataFakeGenerator.getPeriodsList(Config.dataJsonObject.getJSONObject("pageData")
                .getJSONObject("periodsPage"), "ss_planting").get(0).getPortionList();
        assertTrue(FunctionsClass.generatePortionsPDFFile(index, portions, "کود پایه", "", "ss_planting"));
    }

    @Test
    public void theListOpensHandsOverAndDeletesAFile() throws Exception {
        File pdf = exportedPdf();
        clickMenu(index, R.id.menu_pdfList_layout);
        // The menu entry opens a dialog listing the saved files; exactly one row is expected.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pdf_files_recycler);
        TestSupport.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        PdfViewerFragment viewer = awaitFragment(index, PdfViewerFragment.class, "");
        WebView page = viewer.getView().findViewById(R.id.fragment_pdf_viewer_web_view);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // the extractor gives each line as drawn, so it is shown without another bidi reordering
        assertTrue(html, html.contains("1000") && html.contains("direction:ltr;unicode-bidi:bidi-override;text-align:right"));

        viewer.getView().findViewById(R.id.fragment_pdf_viewer_btn).performClick();
        Intent handOver = nextStarted(index);
        assertEquals(Intent.ACTION_VIEW, handOver.getAction());
        // The URI comes from the app's file provider and ends in the file name. The flags must
        // equal the read grant exactly, so any extra flag fails.
        assertEquals("ir.alnezo.keshavarz_yar.provider", handOver.getData().getAuthority());
        assertEquals(pdf.getName(), handOver.getData().getLastPathSegment());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, handOver.getFlags());
        // with no app that views PDFs, the user is told so
        shadowOf(index.getApplication()).checkActivities(true);
        viewer.getView().findViewById(R.id.fragment_pdf_viewer_btn).performClick();
        assertEquals("نرم افزاری که از فایل pdf پشتبانی کند در گوشی شما یافت نشد", ShadowToast.getTextOfLatestToast());
        // Turned back off so that activity resolution works normally for the rest of the test.
        shadowOf(index.getApplication()).checkActivities(false);

        clickMenu(index, R.id.menu_pdfList_layout);
        RecyclerView again = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pdf_files_recycler);
        TestSupport.await(() -> again.getChildCount() == 1);
        again.getChildAt(0).findViewById(R.id.layout_pdf_files_delete_icon).performClick();
        // Deletion waits for the confirming button, and the main looper is then idled so the
        // posted deletion runs.
        assertTrue(pdf.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pdf.exists());
        assertEquals("فایل با موفقیت حذف شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreadableFileIsReported() throws Exception {
        // A text file named .pdf makes the list show one entry whose loading fails.
        folder.mkdirs();
        Files.write(new File(folder, "broken.pdf").toPath(), "not a pdf".getBytes());
        clickMenu(index, R.id.menu_pdfList_layout);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pdf_files_recycler);
        TestSupport.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        awaitFragment(index, PdfViewerFragment.class, "");
        assertEquals("مشکلی در لود فایل به وجود آمده . لطفا دوباره تلاش کنید ", ShadowToast.getTextOfLatestToast());
    }

    private File exportedPdf() {
        shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        calculate(calculatePage(index, "ss_transplant", 0), "500", "20");
        awaitFragment(index, PortionFragment.class, "دریافت فایل PDF").getView().findViewById(R.id.fragment_portion_export_pdf).performClick();
        // Lets the export finish before the folder is read; the first entry is used because only
        // one file exists.
        shadowOf(Looper.getMainLooper()).idle();
        return folder.listFiles()[0];
    }

    /**
     * Reverses the string character by character, so "ab cd" becomes "dc ba".
     */
    private static String reversedWords(String text) {
        return new StringBuilder(text).reverse().toString();
    }
}
