package alrelio.android.consumer.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The model of a consumer's device.
 */
public class Product implements Parcelable {
    private String ProductName;

    public String getProductName() {
        return ProductName;
    }

    protected Product(Parcel in) {
        ProductName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ProductName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
