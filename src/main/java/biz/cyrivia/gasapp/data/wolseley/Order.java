/*
 * Passes one past order from the order list to its details screen by writing its eleven fields to
 * a Parcel and rebuilding them through CREATOR. The only constructor is the protected one that
 * reads a Parcel, and there are no setters, so a rebuilt order carries exactly the values that
 * were written.
 */
package biz.cyrivia.gasapp.data.wolseley;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A previous Wolseley order: when and where it is collected, its reference and its total before
 * VAT. Parcelable so the list can hand it to the order details screen. Field order in the Parcel
 * constructor and in writeToParcel must stay identical.
 */
public class Order implements Parcelable {

    private int id;
    /**
     * Order date kept as plain text; this class never parses it.
     */
    private String orderDate;
    private String orderNumber;
    private String itemCountAndDateText;
    private String branchName;
    private String address1;
    private String postcode;
    private String email;
    private String phone;
    private String orderRef;
    /**
     * Order total before VAT, written and read as a double and placed last in the Parcel.
     */
    private double total;

    /**
     * Reads id, then the nine strings, then total, in exactly the order writeToParcel writes them.
     * If one read moved, every later field would receive its neighbour's value.
     */
    protected Order(Parcel in) {
        id = in.readInt();
        orderDate = in.readString();
        orderNumber = in.readString();
        itemCountAndDateText = in.readString();
        branchName = in.readString();
        address1 = in.readString();
        postcode = in.readString();
        email = in.readString();
        phone = in.readString();
        orderRef = in.readString();
        total = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(orderDate);
        dest.writeString(orderNumber);
        dest.writeString(itemCountAndDateText);
        dest.writeString(branchName);
        dest.writeString(address1);
        dest.writeString(postcode);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(orderRef);
        dest.writeDouble(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds an Order from
     * a Parcel.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getItemCountAndDateText() {
        return itemCountAndDateText;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getOrderRef() {
        return orderRef;
    }

    public double getTotal() {
        return total;
    }
}
