/*
 * Parcelable value object, so fertilizer lists can go into fragment arguments. FactorFragment
 * receives them inside portions, prices them and sends them with the order. writeToParcel and the
 * Parcel constructor must use the same order: an int id, seven strings, then the int packageUnit.
 */
package ir.alnezo.keshavarz_yar.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One fertilizer line. amount, amount1 and amount2 are the base amounts for the three height
 * options; price and packageUnit come from the server's price list.
 */
public class Fertilizer implements Parcelable {
    private int id;
    private String name;
    private String amount;
    private String amount1;
    private String amount2;
    private String unitFA;
    private String unitEN;
    /**
     * Stored as text. FactorFragment passes it to Double.parseDouble when totalling, so by that
     * point it must hold a number such as "150000".
     */
    private String price;
    /**
     * packageUnit is 0 until set.
     */
    private int packageUnit;

    public Fertilizer() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount1() {
        return amount1;
    }

    public void setAmount1(String amount1) {
        this.amount1 = amount1;
    }

    public String getAmount2() {
        return amount2;
    }

    public void setAmount2(String amount2) {
        this.amount2 = amount2;
    }

    public String getUnitFA() {
        return unitFA;
    }

    public void setUnitFA(String unitFA) {
        this.unitFA = unitFA;
    }

    public String getUnitEN() {
        return unitEN;
    }

    public void setUnitEN(String unitEN) {
        this.unitEN = unitEN;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPackageUnit() {
        return packageUnit;
    }

    public void setPackageUnit(int packageUnit) {
        this.packageUnit = packageUnit;
    }

    /**
     * The read order must mirror writeToParcel exactly. A field added to one method and not the
     * other shifts every value after it.
     */
    protected Fertilizer(Parcel in) {
        id = in.readInt();
        name = in.readString();
        amount = in.readString();
        amount1 = in.readString();
        amount2 = in.readString();
        unitFA = in.readString();
        unitEN = in.readString();
        price = in.readString();
        packageUnit = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(amount);
        dest.writeString(amount1);
        dest.writeString(amount2);
        dest.writeString(unitFA);
        dest.writeString(unitEN);
        dest.writeString(price);
        dest.writeInt(packageUnit);
    }

    /**
     * Android uses this static CREATOR to rebuild Fertilizer objects, and the lists of them inside
     * parcelable arguments.
     */
    public static final Parcelable.Creator<Fertilizer> CREATOR = new Parcelable.Creator<Fertilizer>() {
        @Override
        public Fertilizer createFromParcel(Parcel in) {
            return new Fertilizer(in);
        }

        @Override
        public Fertilizer[] newArray(int size) {
            return new Fertilizer[size];
        }
    };
}
