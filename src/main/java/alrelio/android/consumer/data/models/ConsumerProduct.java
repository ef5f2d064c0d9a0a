package alrelio.android.consumer.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;

/**
 * A device that the consumer owns, as the server sends it, with its latest service request.
 */
public class ConsumerProduct implements Parcelable {
    private int ConsumerProductID;
    private int BrandID;
    private String BrandName;
    private String ProductSubcategoryName;
    private Product Product;
    private int ConsumerServiceRequestID;
    private ConsumerServiceRequest ConsumerServiceRequest;
    private String ProductUniqueID;
    private String ConsumerProductName;

    public int getConsumerProductID() {
        return ConsumerProductID;
    }

    public int getBrandID() {
        return BrandID;
    }

    public String getBrandName() {
        return BrandName;
    }

    public String getProductSubcategoryName() {
        return ProductSubcategoryName;
    }

    public Product getProduct() {
        return Product;
    }

    public int getConsumerServiceRequestID() {
        return ConsumerServiceRequestID;
    }

    public ConsumerServiceRequest getConsumerServiceRequest() {
        return ConsumerServiceRequest;
    }

    public String getProductUniqueID() {
        return ProductUniqueID;
    }

    public String getConsumerProductName() {
        return ConsumerProductName;
    }

    protected ConsumerProduct(Parcel in) {
        ConsumerProductID = in.readInt();
        BrandID = in.readInt();
        BrandName = in.readString();
        ProductSubcategoryName = in.readString();
        Product = in.readParcelable(Product.class.getClassLoader());
        ConsumerServiceRequestID = in.readInt();
        ConsumerServiceRequest = in.readParcelable(ConsumerServiceRequest.class.getClassLoader());
        ProductUniqueID = in.readString();
        ConsumerProductName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ConsumerProductID);
        dest.writeInt(BrandID);
        dest.writeString(BrandName);
        dest.writeString(ProductSubcategoryName);
        dest.writeParcelable(Product, flags);
        dest.writeInt(ConsumerServiceRequestID);
        dest.writeParcelable(ConsumerServiceRequest, flags);
        dest.writeString(ProductUniqueID);
        dest.writeString(ConsumerProductName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConsumerProduct> CREATOR = new Creator<ConsumerProduct>() {
        @Override
        public ConsumerProduct createFromParcel(Parcel in) {
            return new ConsumerProduct(in);
        }

        @Override
        public ConsumerProduct[] newArray(int size) {
            return new ConsumerProduct[size];
        }
    };
}
