/*
 * Carries everything a payment screen needs between activities as one Parcelable: what is paid for
 * and how much, through which gateway, for which consumer, product or service request, and where.
 * Most fields have a getter and a setter. Several have only a getter, and these get their values
 * only through the Parcel constructor. The Parcel constructor and writeToParcel must handle the
 * same fields, in the same order and with the same kinds, because a Parcel holds no field names.
 * CREATOR is what Android calls to rebuild the object from an Intent or Bundle.
 */
package alrelio.android.consumer.payment.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.insurance.models.ActivationCode;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.insurance.models.SoldPlan;
import alrelio.android.consumer.insurance.planCustomisation.PlanCustomisation;

/**
 * What MakePaymentActivity is to take a payment for: the amount, the gateway and its key, the
 * payment process, and either the plans bought for a product or the service request paid for.
 * State code and state id are -1 when there is none.
 */
public class PaymentParams implements Parcelable {
    private String paymentDescription;
    private String dateOfPurchase;
    private String dateOfActivation;
    private int status;
    private ConsumerProduct consumerProduct;
    private String amount;
    /**
     * The -1 default holds only for objects made with the no-arg constructor; the Parcel
     * constructor overwrites it with whatever was written.
     */
    private int stateCode = -1;
    /**
     * Has no setter, so it stays -1 unless the object was rebuilt from a Parcel that carried
     * another value.
     */
    private int stateId = -1;
    private String apiKey;
    private String paymentProcessID;
    /**
     * A null list survives the round trip, because writeTypedList writes a -1 length that
     * createTypedArrayList turns back into null rather than an empty list.
     */
    private ArrayList<PlanDetail> planArray;
    private SoldPlan soldPlan;
    private PlanGroup planGroup;
    private int countryID;
    private int currencyID;
    private String currencyCode;
    private String currency;
    private ArrayList<ActivationCode> activationCodes;
    private String orderID;
    private int consumerID;
    private int consumerProductID;
    private int consumerServiceRequestID;
    private String gateway;
    /**
     * Has no setter here, so it is set only by unparcelling; it may be null.
     */
    private GatewayDetails gatewayDetails;
    private int serviceTypeID;
    /**
     * Written with writeSerializable, so it must stay a Serializable HashMap for the cast in the
     * Parcel constructor to hold.
     */
    private HashMap<String, String> deeplinkDetails;
    /**
     * Kept as a double, unlike the string amount; it is 0.0 when nothing set it.
     */
    private double productPurchaseCost;
    private String zipCode;
    private String mirrorTestReferenceID;
    private String diagnosisUUID;
    private String state;
    private String city;
    private int consumerFavoriteLocID;
    /**
     * Declared as a List, but it is written as a typed list and comes back as an ArrayList.
     */
    private List<PlanCustomisation> customPlanAnswers;

    /**
     * The gateway chosen for the payment, which takes precedence over the top-level gateway.
     */
    public static class GatewayDetails implements Parcelable {
        private String Gateway;

        public String getGateway() {
            return Gateway;
        }

        /**
         * Reads the one string that writeToParcel writes; the two must stay in step.
         */
        protected GatewayDetails(Parcel in) {
            Gateway = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(Gateway);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets readParcelable in PaymentParams rebuild the nested gateway object.
         */
        public static final Creator<GatewayDetails> CREATOR = new Creator<GatewayDetails>() {
            @Override
            public GatewayDetails createFromParcel(Parcel in) {
                return new GatewayDetails(in);
            }

            @Override
            public GatewayDetails[] newArray(int size) {
                return new GatewayDetails[size];
            }
        };
    }

    /**
     * Leaves every reference null and every int 0, except stateCode and stateId, which are -1; it
     * is ready for the setters.
     */
    public PaymentParams() {
    }

    public String getPaymentDescription() {
        return paymentDescription;
    }

    public void setPaymentDescription(String paymentDescription) {
        this.paymentDescription = paymentDescription;
    }

    public String getDateOfPurchase() {
        return dateOfPurchase;
    }

    public void setDateOfPurchase(String dateOfPurchase) {
        this.dateOfPurchase = dateOfPurchase;
    }

    public void setDateOfActivation(String dateOfActivation) {
        this.dateOfActivation = dateOfActivation;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ConsumerProduct getConsumerProduct() {
        return consumerProduct;
    }

    public void setConsumerProduct(ConsumerProduct consumerProduct) {
        this.consumerProduct = consumerProduct;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateId() {
        return stateId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getPaymentProcessID() {
        return paymentProcessID;
    }

    public void setPaymentProcessID(String paymentProcessID) {
        this.paymentProcessID = paymentProcessID;
    }

    public ArrayList<PlanDetail> getPlanArray() {
        return planArray;
    }

    public void setPlanArray(ArrayList<PlanDetail> planArray) {
        this.planArray = planArray;
    }

    public SoldPlan getSoldPlan() {
        return soldPlan;
    }

    public void setSoldPlan(SoldPlan soldPlan) {
        this.soldPlan = soldPlan;
    }

    public PlanGroup getPlanGroup() {
        return planGroup;
    }

    public int getCountryID() {
        return countryID;
    }

    public void setCountryID(int countryID) {
        this.countryID = countryID;
    }

    public int getCurrencyID() {
        return currencyID;
    }

    public void setCurrencyID(int currencyID) {
        this.currencyID = currencyID;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public ArrayList<ActivationCode> getActivationCodes() {
        return activationCodes;
    }

    public void setActivationCodes(ArrayList<ActivationCode> activationCodes) {
        this.activationCodes = activationCodes;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getConsumerID() {
        return consumerID;
    }

    public void setConsumerID(int consumerID) {
        this.consumerID = consumerID;
    }

    public int getConsumerProductID() {
        return consumerProductID;
    }

    public void setConsumerProductID(int consumerProductID) {
        this.consumerProductID = consumerProductID;
    }

    public int getConsumerServiceRequestID() {
        return consumerServiceRequestID;
    }

    public void setConsumerServiceRequestID(int consumerServiceRequestID) {
        this.consumerServiceRequestID = consumerServiceRequestID;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public GatewayDetails getGatewayDetails() {
        return gatewayDetails;
    }

    public int getServiceTypeID() {
        return serviceTypeID;
    }

    public void setServiceTypeID(int serviceTypeID) {
        this.serviceTypeID = serviceTypeID;
    }

    public HashMap<String, String> getDeeplinkDetails() {
        return deeplinkDetails;
    }

    public double getProductPurchaseCost() {
        return productPurchaseCost;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getMirrorTestReferenceID() {
        return mirrorTestReferenceID;
    }

    public String getDiagnosisUUID() {
        return diagnosisUUID;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public int getConsumerFavoriteLocID() {
        return consumerFavoriteLocID;
    }

    public List<PlanCustomisation> getCustomPlanAnswers() {
        return customPlanAnswers;
    }

    /**
     * Each read mirrors the write at the same position in writeToParcel, with the same kind.
     * Adding, dropping or reordering a field on one side shifts every later read. For example, an
     * extra writeInt before amount would make amount read its string from the int's bytes and
     * break everything after it.
     */
    @SuppressWarnings("unchecked")
    protected PaymentParams(Parcel in) {
        paymentDescription = in.readString();
        dateOfPurchase = in.readString();
        dateOfActivation = in.readString();
        status = in.readInt();
        // The class loader lets the Parcel find the nested type's creator; a null written here
        // reads back as null.
        consumerProduct = in.readParcelable(ConsumerProduct.class.getClassLoader());
        amount = in.readString();
        stateCode = in.readInt();
        stateId = in.readInt();
        apiKey = in.readString();
        paymentProcessID = in.readString();
        // Needs the element CREATOR, because writeTypedList stores elements without their class
        // names.
        planArray = in.createTypedArrayList(PlanDetail.CREATOR);
        soldPlan = in.readParcelable(SoldPlan.class.getClassLoader());
        planGroup = in.readParcelable(PlanGroup.class.getClassLoader());
        countryID = in.readInt();
        currencyID = in.readInt();
        currencyCode = in.readString();
        currency = in.readString();
        activationCodes = in.createTypedArrayList(ActivationCode.CREATOR);
        orderID = in.readString();
        consumerID = in.readInt();
        consumerProductID = in.readInt();
        consumerServiceRequestID = in.readInt();
        gateway = in.readString();
        gatewayDetails = in.readParcelable(GatewayDetails.class.getClassLoader());
        serviceTypeID = in.readInt();
        // The unchecked cast holds because writeToParcel writes a HashMap here; a null map reads
        // back as null.
        deeplinkDetails = (HashMap<String, String>) in.readSerializable();
        productPurchaseCost = in.readDouble();
        zipCode = in.readString();
        mirrorTestReferenceID = in.readString();
        diagnosisUUID = in.readString();
        state = in.readString();
        city = in.readString();
        consumerFavoriteLocID = in.readInt();
        customPlanAnswers = in.createTypedArrayList(PlanCustomisation.CREATOR);
    }

    /**
     * This order defines the layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentDescription);
        dest.writeString(dateOfPurchase);
        dest.writeString(dateOfActivation);
        dest.writeInt(status);
        // The flags are passed down so nested parcelables are written under the same flags.
        dest.writeParcelable(consumerProduct, flags);
        dest.writeString(amount);
        dest.writeInt(stateCode);
        dest.writeInt(stateId);
        dest.writeString(apiKey);
        dest.writeString(paymentProcessID);
        // A null list is written as a -1 length, so it reads back as null and not as an empty
        // list.
        dest.writeTypedList(planArray);
        dest.writeParcelable(soldPlan, flags);
        dest.writeParcelable(planGroup, flags);
        dest.writeInt(countryID);
        dest.writeInt(currencyID);
        dest.writeString(currencyCode);
        dest.writeString(currency);
        dest.writeTypedList(activationCodes);
        dest.writeString(orderID);
        dest.writeInt(consumerID);
        dest.writeInt(consumerProductID);
        dest.writeInt(consumerServiceRequestID);
        dest.writeString(gateway);
        dest.writeParcelable(gatewayDetails, flags);
        dest.writeInt(serviceTypeID);
        // Uses Java serialization for the whole map, which works because its String keys and
        // values are Serializable.
        dest.writeSerializable(deeplinkDetails);
        dest.writeDouble(productPurchaseCost);
        dest.writeString(zipCode);
        dest.writeString(mirrorTestReferenceID);
        dest.writeString(diagnosisUUID);
        dest.writeString(state);
        dest.writeString(city);
        dest.writeInt(consumerFavoriteLocID);
        dest.writeTypedList(customPlanAnswers);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild PaymentParams from an Intent extra; newArray serves typed
     * arrays.
     */
    public static final Creator<PaymentParams> CREATOR = new Creator<PaymentParams>() {
        @Override
        public PaymentParams createFromParcel(Parcel in) {
            return new PaymentParams(in);
        }

        @Override
        public PaymentParams[] newArray(int size) {
            return new PaymentParams[size];
        }
    };
}
