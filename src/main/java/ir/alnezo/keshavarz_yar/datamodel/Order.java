/*
 * Carries one order between Android components as a Parcelable. writeToParcel writes the seven
 * scalar fields and then the fertilizer list in a fixed order. The Parcel constructor, reached
 * through CREATOR, reads them back in exactly that order. Adding, removing or reordering a field
 * in one place but not the other shifts every later read onto the wrong value. The plain setters
 * and getters serve code that builds an order field by field.
 */
package ir.alnezo.keshavarz_yar.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One order as the server lists it. Prices are strings of whole numbers; status 1, 2 and 3 are
 * paid, sent and delivered.
 */
public class Order implements Parcelable {
    private String id;
    private String orderId;
    private String createdAt;
    private int status;
    private String paidPrice;
    private String discount;
    private String shippingCost;
    private List<Fertilizer> fertilizerList;

    public Order() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPaidPrice() {
        return paidPrice;
    }

    public void setPaidPrice(String paidPrice) {
        this.paidPrice = paidPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getShippingCost() {
        return shippingCost;
    }

    public void setShippingCost(String shippingCost) {
        this.shippingCost = shippingCost;
    }

    public List<Fertilizer> getFertilizerList() {
        return fertilizerList;
    }

    public void setFertilizerList(List<Fertilizer> fertilizerList) {
        this.fertilizerList = fertilizerList;
    }

    /**
     * Reads id, orderId, createdAt, status, paidPrice, discount and shippingCost, then the list,
     * matching writeToParcel one call for one call.
     */
    protected Order(Parcel in) {
        id = in.readString();
        orderId = in.readString();
        createdAt = in.readString();
        status = in.readInt();
        paidPrice = in.readString();
        discount = in.readString();
        shippingCost = in.readString();
        // readTypedList fills the list it is given rather than returning one, so a fresh ArrayList
        // must exist before the call.
        fertilizerList = new ArrayList<>();
        in.readTypedList(fertilizerList, Fertilizer.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(orderId);
        dest.writeString(createdAt);
        dest.writeInt(status);
        dest.writeString(paidPrice);
        dest.writeString(discount);
        dest.writeString(shippingCost);
        // Each Fertilizer writes itself through its own Parcelable code, and the constructor reads
        // them back with Fertilizer.CREATOR.
        dest.writeTypedList(fertilizerList);
    }

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
