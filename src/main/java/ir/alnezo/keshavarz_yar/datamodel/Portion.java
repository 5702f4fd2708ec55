/*
 * Carries one portion's display text, input ids, ratios, a user-entered value, table header
 * strings and a fertilizer list, and flattens them through Android's Parcel so instances can be
 * written out and rebuilt. writeToParcel and the Parcel constructor must handle fields in exactly
 * the same order, with a flag byte before each list marking whether it was null. Android rebuilds
 * instances through CREATOR. generatePortionsPDFFile in FunctionsClass reads the text, ratios,
 * headers and fertilizers to lay out each portion in a PDF.
 */
package ir.alnezo.keshavarz_yar.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Portion implements Parcelable {

    private String title;
    private String description;
    private String inputId;
    private String heightInputId;
    /**
     * The PDF export shows this as the amount when userEnteredValue is 0.0.
     */
    private double amountRatio;
    /**
     * 0.0 means no water figure; otherwise the PDF export prints the amount multiplied by this
     * ratio.
     */
    private double waterRatio;
    private boolean hasHeight;
    /**
     * The PDF export reads 0.0 as nothing entered and falls back to amountRatio.
     */
    private double userEnteredValue;
    /**
     * The third header carries the "xx" marker that the PDF export replaces with the amount.
     */
    private List<String> tableHeaders;
    private List<Fertilizer> fertilizerList;

    public Portion() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getTableHeaders() {
        return tableHeaders;
    }

    public void setTableHeaders(List<String> tableHeaders) {
        this.tableHeaders = tableHeaders;
    }

    public List<Fertilizer> getFertilizerList() {
        return fertilizerList;
    }

    public void setFertilizerList(List<Fertilizer> fertilizerList) {
        this.fertilizerList = fertilizerList;
    }

    public String getInputId() {
        return inputId;
    }

    public void setInputId(String inputId) {
        this.inputId = inputId;
    }

    public double getAmountRatio() {
        return amountRatio;
    }

    public void setAmountRatio(double amountRatio) {
        this.amountRatio = amountRatio;
    }

    public boolean hasHeight() {
        return hasHeight;
    }

    public void setHasHeight(boolean hasHeight) {
        this.hasHeight = hasHeight;
    }

    public String getHeightInputId() {
        return heightInputId;
    }

    public void setHeightInputId(String heightInputId) {
        this.heightInputId = heightInputId;
    }

    public double getUserEnteredValue() {
        return userEnteredValue;
    }

    public void setUserEnteredValue(double userEnteredValue) {
        this.userEnteredValue = userEnteredValue;
    }

    public double getWaterRatio() {
        return waterRatio;
    }

    public void setWaterRatio(double waterRatio) {
        this.waterRatio = waterRatio;
    }

    /**
     * Reads in the order writeToParcel writes. A list flag byte of 0x01 means a list follows; any
     * other value restores null. hasHeight comes last as a byte, where any nonzero value means
     * true.
     */
    protected Portion(Parcel in) {
        title = in.readString();
        description = in.readString();
        inputId = in.readString();
        heightInputId = in.readString();
        amountRatio = in.readDouble();
        waterRatio = in.readDouble();
        userEnteredValue = in.readDouble();
        if (in.readByte() == 0x01) {
            tableHeaders = new ArrayList<String>();
            // readList appends into the fresh list, resolving elements through the given class
            // loader.
            in.readList(tableHeaders, String.class.getClassLoader());
        } else {
            tableHeaders = null;
        }
        if (in.readByte() == 0x01) {
            fertilizerList = new ArrayList<Fertilizer>();
            in.readList(fertilizerList, Fertilizer.class.getClassLoader());
        } else {
            fertilizerList = null;
        }
        hasHeight = in.readByte() != 0x00;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any added field must be written here and read in the constructor at the same position;
        // otherwise every later field reads shifted bytes.
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(inputId);
        dest.writeString(heightInputId);
        dest.writeDouble(amountRatio);
        dest.writeDouble(waterRatio);
        dest.writeDouble(userEnteredValue);
        if (tableHeaders == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList writes each element through Parcel.writeValue, so elements must be of a
            // type it supports.
            dest.writeList(tableHeaders);
        }
        if (fertilizerList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(fertilizerList);
        }
        // Stored as 0x01 or 0x00 and read back as nonzero meaning true.
        dest.writeByte((byte) (hasHeight ? 0x01 : 0x00));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Portion> CREATOR = new Parcelable.Creator<Portion>() {
        @Override
        public Portion createFromParcel(Parcel in) {
            return new Portion(in);
        }

        @Override
        public Portion[] newArray(int size) {
            return new Portion[size];
        }
    };
}
