/*
 * A sub-stage with an id, a title and a hasPeriod flag. It implements Parcelable so it can be
 * passed between screens. The boolean is stored as a single byte, because the read and write
 * methods here move it as a byte.
 */
package ir.alnezo.keshavarz_yar.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class CultivateSubStage implements Parcelable {
    private String id;
    private String title;
    private boolean hasPeriod;

    public CultivateSubStage() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The getter is named hasPeriod, not isHasPeriod, so callers use hasPeriod().
     */
    public boolean hasPeriod() {
        return hasPeriod;
    }

    public void setHasPeriod(boolean hasPeriod) {
        this.hasPeriod = hasPeriod;
    }

    protected CultivateSubStage(Parcel in) {
        id = in.readString();
        title = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 and 0 written by writeToParcel.
        hasPeriod = in.readByte() != 0x00;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        // Written last, after the two strings, and the Parcel constructor reads it last too.
        dest.writeByte((byte) (hasPeriod ? 0x01 : 0x00));
    }

    public static final Parcelable.Creator<CultivateSubStage> CREATOR = new Parcelable.Creator<CultivateSubStage>() {
        @Override
        public CultivateSubStage createFromParcel(Parcel in) {
            return new CultivateSubStage(in);
        }

        @Override
        public CultivateSubStage[] newArray(int size) {
            return new CultivateSubStage[size];
        }
    };
}
