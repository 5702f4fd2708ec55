/*
 * Static helpers shared across screens: pixel and density conversion, Persian date conversion
 * through Roozh, logout, loading the bundled JSON asset with image placeholders swapped for
 * drawable ids, fertilizer package and price arithmetic, PDF export of portions with iText,
 * listing exported PDFs, Persian-digit price formatting, API error handling and a one-shot scroll
 * reset. No state is kept between calls. Each method works only on its arguments and Android
 * services. generatePortionsPDFFile writes into the same external-storage folder that
 * getPdfFilesList reads. showErrorDialog falls back on exitApp when a login has expired.
 */
package ir.alnezo.keshavarz_yar.functions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import ir.alnezo.keshavarz_yar.Apis.ApiService;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.View.Activity.LoginActivity;
import ir.alnezo.keshavarz_yar.View.Activity.NoInternetConnectionActivity;
import ir.alnezo.keshavarz_yar.datamodel.Fertilizer;
import ir.alnezo.keshavarz_yar.datamodel.Portion;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class FunctionsClass {
    public static int getScreenWidth(Activity activity) {
        // Width in raw pixels of the activity's default display, as Display.getSize fills it.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Divides by the density scale relative to the 160 dpi baseline. For example, 300 px at
        // 480 dpi gives 300 / (480 / 160) = 100 dp. The float cast keeps a scale such as 420/160 =
        // 2.625 from truncating to 2.
        return px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static String getDate(long timestamp) {
        // Splits a millisecond timestamp into Gregorian year, month and day in the default time
        // zone and hands them to Roozh.GregorianToPersian. The method returns Roozh's string form,
        // or the literal "xx" if anything throws.
        try {
            Date date = new Date(timestamp);
            Calendar cal = new GregorianCalendar();
            cal.setTime(date);

            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so January's 0 becomes 1 before conversion.
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            Roozh r = new Roozh();
            r.GregorianToPersian(year, month, day);

            return r.toString();
        } catch (Exception e) {
            return "xx";
        }
    }

    public static void exitApp(Activity activity) {
        // Clears the stored user token, opens LoginActivity and finishes the caller, so back
        // navigation does not return to it.
        UserSharedPref userSharedPref = new UserSharedPref(activity);
        userSharedPref.emptyUserToken();
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    public static String loadJSONFromAsset(Activity activity) {
        // Reads the bundled JSON asset as UTF-8 and swaps each image placeholder word for the
        // decimal id of a drawable resource, so the parsed data carries ids that views can load
        // directly. Returns null if reading throws an IOException.
        String json = null;
        InputStream inputStream = null;

        try {
            inputStream = activity.getAssets().open("json/datascructures.json");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // available() is taken as the whole asset length, and a single read fills the buffer.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");

            // replaceAll treats each placeholder as a regular expression. These contain only
            // letters, digits and underscores, so each matches literally and every occurrence is
            // replaced.
            json = json.replaceAll("cat_img01", String.valueOf(R.drawable.greenhouse));
            json = json.replaceAll("cat_img02", String.valueOf(R.drawable.scarecrow));
            json = json.replaceAll("cat_img03", String.valueOf(R.drawable.smart_farm));

            json = json.replaceAll("tomato_img01", String.valueOf(R.drawable.tomato));
            json = json.replaceAll("peach_img01", String.valueOf(R.drawable.peach));
            json = json.replaceAll("weat_img01", String.valueOf(R.drawable.cereal));

            json = json.replaceAll("apple_img01", String.valueOf(R.drawable.apple));
            json = json.replaceAll("cucumber_img01", String.valueOf(R.drawable.cucumber));

            json = json.replaceAll("spring_img01", String.valueOf(R.drawable.sun));
            json = json.replaceAll("winter_img01", String.valueOf(R.drawable.snowflake));

            json = json.replaceAll("stage_img01", String.valueOf(R.drawable.bazrpashi));
            json = json.replaceAll("stage_img02", String.valueOf(R.drawable.plant));
            json = json.replaceAll("stage_img03", String.valueOf(R.drawable.farmer));
            json = json.replaceAll("stage_img04", String.valueOf(R.drawable.vegetables));
            json = json.replaceAll("stage_img05", String.valueOf(R.drawable.trees));
            json = json.replaceAll("stage_img15", String.valueOf(R.drawable.trees2));
            json = json.replaceAll("stage_img06", String.valueOf(R.drawable.sprout));
            json = json.replaceAll("stage_img07", String.valueOf(R.drawable.flower));
            json = json.replaceAll("stage_img08", String.valueOf(R.drawable.plant2));

            json = json.replaceAll("portion_img", String.valueOf(R.drawable.orders_icon));
            json = json.replaceAll("period_img", String.valueOf(R.drawable.calendar));
            json = json.replaceAll("stage_img14", String.valueOf(R.drawable.wheat_barsasht));
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public static List<Fertilizer> unitConversionAndPriceCalculation(List<Fertilizer> fertilizerList) {
        // Rounds each fertilizer's amount up to a whole number of packages and prices it. The
        // given Fertilizer objects are changed in place, and a new list holding the same objects
        // in the same order is returned. cc and g amounts are first divided by 1000 and relabelled
        // L and kg; L and kg amounts are only rounded. Other units pass through unchanged. The
        // price becomes the stored unit price times the final amount, and amounts are stored back
        // as strings such as "4.0".
        List<Fertilizer> calculatedConvertFertilizer = new ArrayList<>();
        for (int counter = 0; counter < fertilizerList.size(); counter++) {
            double pkgCounter = 0;
            Fertilizer fertilizer = fertilizerList.get(counter);
            //in case of liquid fertilizers
            if (fertilizer.getUnitEN().equals("cc")) {
                // Example: 2500 cc becomes ceil(2.5) = 3.0. With a package unit of 2, the loop
                // below steps 3 to 4, so the amount is "4.0" and the price is unit price × 4.
                fertilizer.setAmount("" + Math.ceil(Double.parseDouble(fertilizer.getAmount()) / 1000));
                pkgCounter = Double.parseDouble(fertilizer.getAmount());
                fertilizer.setUnitFA("لیتر");
                fertilizer.setUnitEN("L");
                // Steps up by one until the amount divides evenly by the package unit. For
                // example, 7 with a package unit of 5 becomes 10.
                while (pkgCounter % fertilizer.getPackageUnit() != 0)
                    pkgCounter++;
                fertilizer.setAmount("" + pkgCounter);
                fertilizer.setPrice("" + (Double.parseDouble(fertilizer.getPrice()) * pkgCounter));
            } else if (fertilizer.getUnitEN().equals("L")) {
                // L and kg are already the target units, so only the ceiling and package rounding
                // apply. The price uses the amount re-read from the string just set.
                Double temp = Math.ceil(Double.parseDouble(fertilizer.getAmount()));
                while (temp % fertilizer.getPackageUnit() != 0)
                    temp++;
                fertilizer.setAmount("" + temp);
                fertilizer.setPrice("" + (Double.parseDouble(fertilizer.getPrice()) * Double.parseDouble(fertilizer.getAmount())));
            } else if (fertilizer.getUnitEN().equals("kg")) {
                Double temp = Math.ceil(Double.parseDouble(fertilizer.getAmount()));
                while (temp % fertilizer.getPackageUnit() != 0)
                    temp++;
                fertilizer.setAmount("" + temp);
                fertilizer.setPrice("" + (Double.parseDouble(fertilizer.getPrice()) * Double.parseDouble(fertilizer.getAmount())));
            }
            //in case of solid fertilizers
            else if (fertilizer.getUnitEN().equals("g")) {
                // Same as the cc branch for grams: 1200 g becomes ceil(1.2) = 2 kg before package
                // rounding.
                fertilizer.setAmount("" + Math.ceil(Double.parseDouble(fertilizer.getAmount()) / 1000));
                pkgCounter = Double.parseDouble(fertilizer.getAmount());
                fertilizer.setUnitFA("کیلوگرم");
                fertilizer.setUnitEN("kg");
                while (pkgCounter % fertilizer.getPackageUnit() != 0)
                    pkgCounter++;
                fertilizer.setAmount("" + pkgCounter);
                fertilizer.setPrice("" + (Double.parseDouble(fertilizer.getPrice()) * pkgCounter));
            }
            calculatedConvertFertilizer.add(fertilizer);
        }

        return calculatedConvertFertilizer;
    }

    public static List<Fertilizer> updateFertilizerPrices(List<Fertilizer> fertilizersList, List<Fertilizer> inputFertilizerList) {
        // Keeps only fertilizers from fertilizersList whose id matches an entry in
        // inputFertilizerList, copying that entry's price and package unit onto the
        // fertilizersList object in place. Output follows fertilizersList order. Unmatched entries
        // are dropped, and an entry matched by several inputs is added once per match. Every pair
        // is compared, so cost is the product of the two sizes.
        List<Fertilizer> updatedFertilizerList = new ArrayList<>();
        for (int i = 0; i < fertilizersList.size(); i++) {
            Fertilizer currentFertilizer = fertilizersList.get(i);
            for (int j = 0; j < inputFertilizerList.size(); j++) {
                Fertilizer tempFertilizer = inputFertilizerList.get(j);
                if (currentFertilizer.getId() == tempFertilizer.getId()) {
                    currentFertilizer.setPrice(tempFertilizer.getPrice());
                    currentFertilizer.setPackageUnit(tempFertilizer.getPackageUnit());
                    updatedFertilizerList.add(currentFertilizer);
                }
            }
        }
        return updatedFertilizerList;
    }

    /**
     * Writes the portions as a right-to-left PDF under KeshavarzYar on external storage, which
     * needs write access there. Each portion's tableHeaders must hold at least three entries, and
     * its fertilizerList must be non-null. Returns true once the file is written and closed.
     */
    public static boolean generatePortionsPDFFile(Context context, List<Portion> portionList, String title, String userFullName, String nowDate) {

        Document doc = new Document();
        BaseFont baseFont = null;
        // If this folder cannot be created, opening the FileOutputStream below throws
        // FileNotFoundException and the method returns false.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "KeshavarzYar");

        if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdirs();
        }

        // Today's Gregorian date and time in the default time zone. The date parts feed Roozh, and
        // the time goes into the file name, so exports only collide within the same second.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String time = new SimpleDateFormat("HH:mm:ss").format(new Date());

        String[] nowDateSplit = date.split("-");
        int year = Integer.parseInt(nowDateSplit[0]);
        int month = Integer.parseInt(nowDateSplit[1]);
        int day = Integer.parseInt(nowDateSplit[2]);

        Roozh roozh = new Roozh();
        roozh.GregorianToPersian(year, month, day);
        String persianDate = roozh.toString().replace("/", "-") + " " + time;

        // Only the first 15 characters of the title go into the file name; a 20-character title
        // keeps characters 0 to 14.
        String fileTitle = title.length() > 15 ? title.substring(0, 15) : title;
        // The name is the title prefix, then "(", the Persian date with dashes, the time, then
        // ").pdf". The replacements below turn the time's colons and the space into underscores.
        String pdfFullPath = Environment.getExternalStorageDirectory() + "/KeshavarzYar/" + fileTitle + "(" + persianDate + ").pdf";
        // The date's slashes became dashes above. Colons from the time, and spaces, are replaced
        // across the whole path, so the directory path must not depend on either character.
        pdfFullPath = pdfFullPath.replaceAll(":", "_");
        pdfFullPath = pdfFullPath.replaceAll(" ", "_");

        try {
            // Loads the bundled font with Identity-H encoding and embedding enabled, so iText can
            // render the Persian text used throughout. Failures are only printed, leaving baseFont
            // null.
            baseFont = BaseFont.createFont("assets/fonts/iranyekanwebregular.ttf", "Identity-H", true);

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 12-point regular for body text, 20-point bold for the document title.
        Font fontReg = new Font(baseFont, 12);
        Font fontReg2 = new Font(baseFont, 20, Font.BOLD);

        try {
            PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(pdfFullPath));
            // Right-to-left layout is set on the writer and again on every table created below.
            writer.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            doc.open();
            // Everything is laid out inside this one-column, borderless frame, which is added to
            // the document only after all rows are built.
            PdfPTable tableFrame = new PdfPTable(1);
            tableFrame.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);

            // The trailing newlines pad space below the title. Every paragraph gets a left
            // indentation of 20 points.
            Paragraph p = new Paragraph(title + " \n \n \n", fontReg2);
            p.setAlignment(Element.ALIGN_CENTER);
            p.setIndentationLeft(20);
            PdfPCell cell = new PdfPCell();
            cell.addElement(p);
            cell.setBorder(PdfPCell.NO_BORDER);
            tableFrame.addCell(cell);

            p = new Paragraph(userFullName + " \n \n \n", fontReg);
            p.setIndentationLeft(20);
            cell = new PdfPCell();
            cell.addElement(p);
            cell.setBorder(PdfPCell.NO_BORDER);
            tableFrame.addCell(cell);

            // For each portion the frame gets a title cell, a description cell at least 80 points
            // tall, then a three-column inner table. That table's first row holds the headers, and
            // each later row holds one fertilizer.
            for (int i = 0; i < portionList.size(); i++) {
                Portion portion = portionList.get(i);

                ///////////portion title
                p = new Paragraph(portion.getTitle(), fontReg);
                p.setIndentationLeft(20);
                cell = new PdfPCell();
                cell.addElement(p);
                cell.setBorder(PdfPCell.NO_BORDER);
                tableFrame.addCell(cell);

                ///////////description
                p = new Paragraph(portion.getDescription() + "\n", fontReg);
                p.setIndentationLeft(20);
                cell = new PdfPCell();
                cell.setMinimumHeight(80);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.addElement(p);
                cell.setBorder(PdfPCell.NO_BORDER);
                tableFrame.addCell(cell);

                // Three columns match the three header cells and the three cells added per
                // fertilizer, so each fertilizer fills exactly one row.
                PdfPTable tableInFrame = new PdfPTable(3);
                tableInFrame.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);

                ////////////TableHeadersOfCircle //////////////
                List<String> tableHeaderPortions = portion.getTableHeaders();


                p = new Paragraph(tableHeaderPortions.get(0) + "\n", fontReg);////////////////////////////////////////mavaddeMasri
                p.setIndentationLeft(20);
                cell = new PdfPCell();
                cell.setMinimumHeight(50);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.addElement(p);
                tableInFrame.addCell(cell);

                p = new Paragraph(tableHeaderPortions.get(1) + "\n", fontReg);////////////////////////////////////////tedad
                p.setIndentationLeft(20);
                cell = new PdfPCell();
                cell.setMinimumHeight(50);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.addElement(p);
                tableInFrame.addCell(cell);


                // Shows at most one decimal and drops a trailing zero: 12.46 prints "12.5" and 3.0
                // prints "3".
                DecimalFormat df = new DecimalFormat("###.#");
                double amountRatio;
                String amountString;
                // In this branch the third header must contain "xx" with text after it.
                if (portion.getUserEnteredValue() != 0.0) {
                    amountRatio = portion.getUserEnteredValue();
                    // The text after the "xx" marker names the unit. For the cc and gram labels,
                    // that text is replaced by the litre or kilogram label, matching
                    // unitConversionAndPriceCalculation. For example, a value of 2.5 with the gram
                    // label prints 2.5 followed by the kilogram label. Any other unit just has the
                    // value put in place of xx.
                    String[] splitAmount = tableHeaderPortions.get(2).split("xx");
                    String unitID = splitAmount[1].trim();

                    switch (unitID) {
                        case "سی سی":
                            amountString = splitAmount[0] + " " + df.format(amountRatio) + " لیتر";
                            break;
                        case "گرم":
                            amountString = splitAmount[0] + " " + df.format(amountRatio) + " کیلوگرم";
                            break;
                        default:
                            amountString = tableHeaderPortions.get(2).replace("xx", df.format(amountRatio));
                    }
                } else {
                    amountRatio = portion.getAmountRatio();
                    amountString = tableHeaderPortions.get(2).replace("xx", df.format(amountRatio));
                }
                // A nonzero waterRatio puts the amount times waterRatio where "ww" sits; for
                // example, an amount of 4 with a ratio of 2.5 prints "10". amountString must then
                // contain "ww" followed by text.
                if (portion.getWaterRatio() != 0.0) {
                    double waterRatio = portion.getWaterRatio();
                    String[] splitAmount = amountString.split("ww");
                    amountString = splitAmount[0] + " " + df.format(amountRatio * waterRatio) + splitAmount[1];
                }

                p = new Paragraph(amountString + "\n", fontReg);
                p.setIndentationLeft(20);
                cell = new PdfPCell();
                cell.setMinimumHeight(50);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.addElement(p);
                tableInFrame.addCell(cell);

                //////////////fillFertilizerTable //////////////

                List<Fertilizer> fertilizerList = portion.getFertilizerList();

                // Each row shows the fertilizer's 1-based position, its name and its amount string
                // as stored.
                for (int j = 0; j < fertilizerList.size(); j++) {
                    Fertilizer fertilizer = fertilizerList.get(j);

                    // ++j prints the 1-based row number, and the --j below restores j, so the loop
                    // still visits every fertilizer once.
                    Paragraph pTemp = new Paragraph(++j + "\n", fontReg);
                    pTemp.setIndentationLeft(20);
                    PdfPCell c = new PdfPCell();
                    c.setMinimumHeight(40);
                    c.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    c.addElement(pTemp);
                    tableInFrame.addCell(c);
                    --j;

                    pTemp = new Paragraph(fertilizer.getName() + "\n", fontReg);
                    pTemp.setIndentationLeft(20);
                    c = new PdfPCell();
                    c.setMinimumHeight(40);
                    c.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    c.addElement(pTemp);
                    tableInFrame.addCell(c);

                    pTemp = new Paragraph(fertilizer.getAmount() + "\n", fontReg);
                    pTemp.setIndentationLeft(20);
                    c = new PdfPCell();
                    c.setMinimumHeight(40);
                    c.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    c.addElement(pTemp);
                    tableInFrame.addCell(c);

                }

                tableFrame.addCell(tableInFrame);


            }


            // Closing thanks and signature, right-aligned, after all portions.
            p = new Paragraph(" \n \n \nبا تشکر \n دکتر سعید کریمی \n اپ کشاورزیار", fontReg);
            p.setAlignment(Element.ALIGN_RIGHT);
            cell = new PdfPCell();
            cell.addElement(p);
            cell.setBorder(PdfPCell.NO_BORDER);
            tableFrame.addCell(cell);

            // The whole frame goes in with one call, so nothing reaches the file until every
            // portion is laid out. close() then finishes the file.
            doc.add(tableFrame);


            doc.close();

            // Toast.makeText here means this method must run on a thread with a Looper, such as
            // the UI thread.
            Toast.makeText(context, " فایل مورد نظر در قسمت منو، جیره های شما قابل دسترسی است", Toast.LENGTH_LONG).show();
            return true;

        } catch (FileNotFoundException e) {
            // Only file-opening and iText document errors are caught. Both fall through to return
            // false.
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static List<File> getPdfFilesList(Context context) {
        // Keeps files whose name, from the last dot on, is exactly ".pdf", so a name ending in
        // ".PDF" is skipped. When listFiles returns null, as for a missing folder, a toast is
        // shown and an empty list is returned. An existing empty folder returns an empty list
        // without a toast.
        String path = Environment.getExternalStorageDirectory() + "/KeshavarzYar/";
        File directory = new File(path);
        File[] files = directory.listFiles();
        List<File> temp = new ArrayList<>();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String filePath = files[i].getName();

                if (filePath.lastIndexOf(".") > -1 && (filePath.substring(filePath.lastIndexOf("."))).equals(".pdf")) {
                    temp.add(files[i]);
                }
            }
        } else {
            Toast.makeText(context, "فایل pdf ای جهت نمایش وجود ندارد !", Toast.LENGTH_LONG).show();
        }
        return temp;

    }

    public static String priceDecimalFormat(String input) {
        // Turns a price typed with Persian digits and the Arabic thousands separator into ASCII,
        // then regroups it by thousands with at most two decimals, using the default locale's
        // symbols. For example, the Persian digits for 1250000 become "1250000", then "1,250,000".
        // Input that is still not numeric after mapping makes parseDouble throw
        // NumberFormatException.
        input = input.replaceAll("٬", "");
        input = input.replaceAll("۰", "0");
        input = input.replaceAll("۱", "1");
        input = input.replaceAll("۲", "2");
        input = input.replaceAll("۳", "3");
        input = input.replaceAll("۴", "4");
        input = input.replaceAll("۵", "5");
        input = input.replaceAll("۶", "6");
        input = input.replaceAll("۷", "7");
        input = input.replaceAll("۸", "8");
        input = input.replaceAll("۹", "9");

        DecimalFormat formatter = new DecimalFormat("#,###,###.##");
        return formatter.format(Double.parseDouble(input));
    }

    public static void showErrorDialog(int errorCode, Activity activity) {
        // Only two codes are handled; any other errorCode does nothing.
        switch (errorCode) {
            case ApiService.NO_CONNECTION:
                Intent intent = new Intent(activity, NoInternetConnectionActivity.class);
                // CLEAR_TOP drops activities above an existing NoInternetConnectionActivity in the
                // task instead of stacking another, and finish() removes the caller.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                // The dialog cannot be cancelled by touch or back, so its single button, which
                // logs out through exitApp, is the only way out.
                AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setMessage("مدت زمان ورود شما به اتمام رسیده است . لطفا دوباره وارد شوید . ");
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "ورود", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitApp(activity);
                    }
                });
                alertDialog.show();
                break;
        }
    }

    public static void scrollTop(final NestedScrollView scrollView) {
        // Scrolls to the top after the next layout pass, when the content size is known. The
        // listener removes itself first, so later layouts do not keep resetting the user's scroll
        // position.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollView.scrollTo(0, 0);
            }
        });
    }
}
