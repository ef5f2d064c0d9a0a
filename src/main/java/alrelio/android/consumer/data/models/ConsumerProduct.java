/*
 * Holds one consumer device as the server's JSON describes it. Gson maps fields by name, so each
 * capitalised field name matches its JSON key. As a JsonParcelable, the whole object travels
 * through a Parcel as one Gson JSON string and is rebuilt by CREATOR; that includes the nested
 * Product, Brand, plan list and service request. Most getters return the stored field directly. A
 * few derive their answer: they fall back to the nested Product for the name and the warranty
 * flag, and test the date of purchase and the unique id for content.
 */
package alrelio.android.consumer.data.models;

import java.util.ArrayList;
import android.os.Parcelable;

import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;

/**
 * A device that the consumer owns, as the server sends it, with its latest service request.
 */
public class ConsumerProduct extends JsonParcelable {
    /**
     * Android looks up this field by name to recreate the device from a Parcel; it reads back the
     * JSON string that writeToParcel wrote.
     */
    public static final Parcelable.Creator<ConsumerProduct> CREATOR = new JsonParcelable.Creator<>(ConsumerProduct.class);

    /**
     * Primitive ids and flags stay 0 or false when the JSON lacks their key, so a 0 here can mean
     * either an absent key or a real zero.
     */
    private int ConsumerProductID;
    private int BrandID;
    private String BrandName;
    private String ProductSubcategoryName;
    private Product Product;
    /**
     * Kept apart from the ConsumerServiceRequest object below; setConsumerServiceRequestID changes
     * only this id and leaves that object as it was.
     */
    private int ConsumerServiceRequestID;
    private ConsumerServiceRequest ConsumerServiceRequest;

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

    private int ConsumerID;
    private String ProductUniqueID;
    private String ConsumerProductImageUrl;
    private int ProductSubCategoryID;
    private ProductSubCategory ProductSubCategory;
    private String ConsumerProductName;
    private String TagName;
    private Brand Brand;
    private String DownloadedDeviceUniqueKey;
    private String DeviceStateName;
    private boolean IsDeletable;
    private boolean ShowTrackRequest;
    /**
     * Null, not empty, when the server sends no plan list.
     */
    private ArrayList<ProductDetails> ProductDetails;
    private String DateOfPurchase;
    private double ProductPurchaseCost;
    private int ProductID;
    private String StorageCapacity;
    private String RAM;
    private String Colour;
    private VerificationStateMeta VerificationStateMeta;
    private boolean IsUniqueIDRequiredForRepair;
    private boolean IsInvoiceRequired;
    private boolean IsRepairAllowed;
    private ArrayList<String> AllowedValues;

    public int getConsumerID() {
        return ConsumerID;
    }

    /**
     * The name of the device's model.
     */
    public String getConsumerProductName() {
        // Prefers the consumer's own name, then the model's name, then null. With
        // ConsumerProductName null and Product named "X1", the result is "X1"; with both missing
        // it is null. An empty ConsumerProductName is returned as is, with no fallback.
        return ConsumerProductName != null ? ConsumerProductName : Product != null ? Product.getProductName() : null;
    }

    public String getProductUniqueID() {
        return ProductUniqueID;
    }

    public String getConsumerProductImageUrl() {
        return ConsumerProductImageUrl;
    }

    public int getProductSubCategoryID() {
        return ProductSubCategoryID;
    }

    public ProductSubCategory getProductSubCategory() {
        return ProductSubCategory;
    }

    public void setConsumerServiceRequestID(int consumerServiceRequestID) {
        ConsumerServiceRequestID = consumerServiceRequestID;
    }

    public String getTagName() {
        return TagName;
    }

    public Brand getBrand() {
        return Brand;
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

    /**
     * Returns 0 as JsonParcelable does, since the parcel holds only a JSON string.
     */
    public int describeContents() {
        return 0;
    }

    public String getDateOfPurchase() {
        return DateOfPurchase;
    }

    /**
     * True only for a non-null, non-empty date. Unlike hasValidUniqueID it does not trim, so a
     * date of " " counts as present.
     */
    public boolean hasDopExists() {
        return DateOfPurchase != null && !DateOfPurchase.isEmpty();
    }

    public double getProductPurchaseCost() {
        return ProductPurchaseCost;
    }

    public int getProductID() {
        return ProductID;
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

    public VerificationStateMeta getVerificationStateMeta() {
        return VerificationStateMeta;
    }

    /**
     * False whenever Product is absent, so a device without a model reads as having no warranty
     * check.
     */
    public boolean isWarrantyCheckValid() {
        return Product != null && Product.isWarrantyCheckValid();
    }

    public boolean isUniqueIDRequiredForRepair() {
        return IsUniqueIDRequiredForRepair;
    }

    /**
     * Trims first, so null, "" and "   " all count as having no valid unique id.
     */
    public boolean hasValidUniqueID() {
        return ProductUniqueID != null && !ProductUniqueID.trim().isEmpty();
    }

    public boolean isInvoiceRequired() {
        return IsInvoiceRequired;
    }

    public boolean isRepairAllowed() {
        return IsRepairAllowed;
    }

    /**
     * The forms the device's unique id may take (serial number, IMEI).
     */
    public ArrayList<String> getAllowedValues() {
        // Null when the server sends no list, so check it before iterating.
        return AllowedValues;
    }
}
