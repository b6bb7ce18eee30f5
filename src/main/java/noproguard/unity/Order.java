/*
 * Order that is both parsed from JSON and passed between screens as a Parcelable. Only id, total
 * and paid are parcelled, so an unparcelled order has status 0 and null info.
 */
package noproguard.unity;

import android.os.Parcel;
import android.os.Parcelable;

public class Order extends BaseUnity implements Parcelable {

    private String id;
    private double total;
    private int paid;

    public String getId() {
        return id;
    }

    public double getTotal() {
        return total;
    }

    public boolean isPaid() {
        // Any value other than 1, including a missing field left at 0, counts as unpaid.
        return paid == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel: string, then double, then
        // int.
        dest.writeString(id);
        dest.writeDouble(total);
        dest.writeInt(paid);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {

        @Override
        public Order createFromParcel(Parcel source) {
            Order order = new Order();
            order.id = source.readString();
            order.total = source.readDouble();
            order.paid = source.readInt();
            return order;
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
