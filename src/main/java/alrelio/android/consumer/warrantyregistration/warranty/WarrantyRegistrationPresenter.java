/*
 * Builds a warranty activation record from device identifiers and the user's name, mobile number
 * and email, saves it in Hawk under "FirstBoot", and sends it to the server. buildActivationData
 * is meant to run before submitActivationData, which adds the boot time and issues the request
 * tagged "submitActivationData". The result comes back through onSuccess, onFailure or onError,
 * which store the success flag in the DataStore and report it to the view.
 */
package alrelio.android.consumer.warrantyregistration.warranty;

import android.content.Context;
import android.os.Build;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.ProgressDisplay;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.util.DeviceInfo;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

public class WarrantyRegistrationPresenter extends WarrantyRegistrationContract.BasePresenter {

  private final WarrantyRegistrationContract.WarrantyRegistrationView registrationView;
  private final DataStore preferenceStore;

  public WarrantyRegistrationPresenter(ApiDataSource apiDataSource, BaseRepository baseRepository,
      BaseCallback baseCallback, Context context, DataStore preferenceStore) {
    super(apiDataSource, baseRepository, baseCallback, context);
    // The callback must also implement WarrantyRegistrationView; otherwise this cast throws
    // ClassCastException at construction.
    registrationView = (WarrantyRegistrationContract.WarrantyRegistrationView) baseCallback;
    this.preferenceStore = preferenceStore;
  }

  public void showProgress() {
    ProgressDisplay progressDisplay = new ProgressDisplay(callback);
    progressDisplay.show();
  }

  @SuppressWarnings("unchecked")
  @Override
  public HashMap<String, Object> buildActivationData(Context context, String name, String mobileNumber,
      String email) {
    // Integer division truncates to whole seconds, so 5,999 ms gives 5.
    long activationTime = System.currentTimeMillis() / 1000;
    HashMap<String, Object> uiData = Hawk.get("FirstBoot", null);
    // A full record is built only when the "FirstBoot" lookup returns null; otherwise the stored
    // one gets the passed name, mobile number and email.
    if (uiData == null) {
      uiData = new HashMap<>();
      uiData.put("Brand", Build.BRAND);
      uiData.put("Manufacturer", Build.MANUFACTURER);
      uiData.put("Product", Build.PRODUCT);
      uiData.put("Device", Build.DEVICE);
      uiData.put("Model", Build.MODEL);
      uiData.put("Serial", DeviceInfo.getSerial(context));
      uiData.put("ActivationDate", activationTime);
      uiData.put("ProductUniqueID", DeviceInfo.getProductUniqueId(context));
      uiData.put("AlternateUniqueKey", DeviceInfo.getAlternateUniqueKey(context));
      uiData.put("DeviceID", DeviceInfo.getDeviceId(context));
      uiData.put("Name", name);
      uiData.put("MobileNo", mobileNumber);
      // When both flags are false no "Email" key is written, so the new record lacks it.
      if (AppConfig.emailEnabled || AppConfig.emailSupported) {
        uiData.put("Email", email);
      }
    } else {
      // Stored first-boot data is reused; the device identifiers are refreshed.
      uiData.put("Serial", DeviceInfo.getSerial(context));
      uiData.put("ProductUniqueID", DeviceInfo.getProductUniqueId(context));
      uiData.put("AlternateUniqueKey", DeviceInfo.getAlternateUniqueKey(context));
      uiData.put("Name", name);
      uiData.put("MobileNo", mobileNumber);
      if (AppConfig.emailEnabled || AppConfig.emailSupported) uiData.put("Email", email);
    }
    // The map from either branch is handed back to Hawk.put under the same "FirstBoot" key it was
    // looked up with.
    Hawk.put("FirstBoot", uiData);
    return uiData;
  }

  public void submitActivationData(HashMap<String, Object> uiData) {
    // Falls back to 0 when "TotalBootTime" is absent. This key is added after buildActivationData
    // has already called Hawk.put, so that save does not include it.
    uiData.put("TimeSinceBoot", Hawk.get("TotalBootTime", 0));
    // The tag passed here is the one the callbacks below switch on, and this presenter is the
    // callback that receives them.
    ApiClient.request("submitActivationData", apiService.submitActivationData(uiData), disposables,
        this);
  }

  @Override
  public void onSuccess(String requestTag, AlrelioResponse response,
      HashMap<String, Object> uiData) {
    // Tags other than "submitActivationData" are ignored.
    switch (requestTag) {
      case "submitActivationData":
        handleResponse(response);
        break;
    }
  }

  @Override
  public void onFailure(String requestTag, AlrelioResponse response,
      HashMap<String, Object> uiData) {
    switch (requestTag) {
      // Failure is routed like success, so the response's own isSuccess value decides what is
      // stored and shown.
      case "submitActivationData":
        handleResponse(response);
        break;
    }
  }

  @Override
  public void onError(String requestTag, Throwable mThrowable,
      HashMap<String, Object> mErrorParams) {
    // Base error handling runs first. On error the stored registration flag is not written; only
    // the view is told false.
    super.onError(requestTag, mThrowable, mErrorParams);
    if (requestTag.equals("submitActivationData")) {
      registrationView.onActivationSubmitted(false);
    }
  }

  private void handleResponse(AlrelioResponse response) {
    // Written for both outcomes, so a later false overwrites an earlier true.
    preferenceStore.putBoolean("WarrantyRegisteredOnServer", response.isSuccess());
    if (registrationView != null) {
      registrationView.onActivationSubmitted(response.isSuccess());
    }
  }
}
