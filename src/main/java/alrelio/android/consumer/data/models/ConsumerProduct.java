package alrelio.android.consumer.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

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
    private String ConsumerProductName;
    private String ConsumerProductImageUrl;
    private String TagName;
    private Brand Brand;
    private String ProductUniqueID;
    private String DownloadedDeviceUniqueKey;
    private String DeviceStateName;
    private boolean IsDeletable;
    private boolean ShowTrackRequest;
    private ArrayList<ProductDetails> ProductDetails;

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

    public String getConsumerProductName() {
        return ConsumerProductName;
    }

    public String getConsumerProductImageUrl() {
        return ConsumerProductImageUrl;
    }

    public String getTagName() {
        return TagName;
    }

    public Brand getBrand() {
        return Brand;
    }

    public String getProductUniqueID() {
        return ProductUniqueID;
    }

    public String getDownloadedDeviceUniqueKey() {
        return DownloadedDeviceUniqueKey;
    }

    public String getDeviceStateName() {
        return DeviceStateName;
    }

    public boolean isDeletable() {
        return IsDeletable;
    }

    public boolean isShowTrackRequest() {
        return ShowTrackRequest;
    }

    public ArrayList<ProductDetails> getProductDetails() {
        return ProductDetails;
    }

    // Plan purchase: the device's purchase and its specifications, sent for eligibility
    private String DateOfPurchase;
    private double ProductPurchaseCost;
    private int ProductID;
    private int ProductSubCategoryID;
    private String StorageCapacity;
    private String RAM;
    private String Colour;

    public String getDateOfPurchase() {
        return DateOfPurchase;
    }

    public boolean hasDopExists() {
        return DateOfPurchase != null && !DateOfPurchase.isEmpty();
    }

    public double getProductPurchaseCost() {
        return ProductPurchaseCost;
    }

    public int getProductID() {
        return ProductID;
    }

    public int getProductSubCategoryID() {
        return ProductSubCategoryID;
    }

    public String getStorageCapacity() {
        return StorageCapacity;
    }

    public String getRAM() {
        return RAM;
    }

    public String getColour() {
        return Colour;
    }

    // Parcelled as its JSON, so that every nested part travels with it.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConsumerProduct> CREATOR = new Creator<ConsumerProduct>() {
        @Override
        public ConsumerProduct createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ConsumerProduct.class);
        }

        @Override
        public ConsumerProduct[] newArray(int size) {
            return new ConsumerProduct[size];
        }
    };
}
