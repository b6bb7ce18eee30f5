/*
 * Seller passed between screens as a Parcelable; its name titles the toolbar, and its id goes with
 * the address request.
 */
package noproguard.unity;

import android.os.Parcel;
import android.os.Parcelable;

public class Seller implements Parcelable {

    private String id;
    private String name;

    public Seller(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<Seller> CREATOR = new Creator<Seller>() {

        @Override
        public Seller createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readString yields the id and
            // the second the name, matching writeToParcel.
            return new Seller(source.readString(), source.readString());
        }

        @Override
        public Seller[] newArray(int size) {
            return new Seller[size];
        }
    };
}
