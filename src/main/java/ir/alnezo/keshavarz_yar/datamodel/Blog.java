/*
 * Holds one post and is filled through setters after the no-argument constructor. It implements
 * Parcelable so a post can travel in an Intent or a Bundle. writeToParcel and the Parcel
 * constructor must handle the three strings in the same order: title, descriptionHtml, link.
 */
package ir.alnezo.keshavarz_yar.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One magazine post: its title, its HTML body and the address of the full post.
 */
public class Blog implements Parcelable {
    private String title;
    private String descriptionHtml;
    private String link;

    public Blog() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescriptionHtml() {
        return descriptionHtml;
    }

    public void setDescriptionHtml(String descriptionHtml) {
        this.descriptionHtml = descriptionHtml;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either method
     * alone swaps field values after unparceling.
     */
    protected Blog(Parcel in) {
        title = in.readString();
        descriptionHtml = in.readString();
        link = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and there are no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(descriptionHtml);
        dest.writeString(link);
    }

    /**
     * Android looks up this static CREATOR field to rebuild posts from a Parcel. newArray supplies
     * typed arrays for list transfers.
     */
    public static final Parcelable.Creator<Blog> CREATOR = new Parcelable.Creator<Blog>() {
        @Override
        public Blog createFromParcel(Parcel in) {
            return new Blog(in);
        }

        @Override
        public Blog[] newArray(int size) {
            return new Blog[size];
        }
    };
}
