/*
 * Walks a service request through its screens under Robolectric. Raising a repair for a device
 * without plans opens the area search, the chosen place opens the service modes, a mode opens the
 * schedule with its address form and time slots, and confirming raises the request and opens the
 * confirmation screen. Each screen is built from the intent the one before started, so a test can
 * begin at any step. schedule and confirmation build the schedule intent directly, while modesAt
 * and pickup go through the search. Claims with an advance admin fee pass through the payment
 * screen first, and results are checked both on screen and in the backend's data.
 */
package alrelio.android.consumer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import alrelio.android.consumer.R;
import alrelio.android.consumer.TestRun;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.data.models.ConsumerAddress;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.Vendor;
import alrelio.android.consumer.ownership.deviceDetails.DeviceDetailsActivity;
import alrelio.android.consumer.payment.makePayment.MakePaymentActivity;
import alrelio.android.consumer.service.models.claimFulfilment.ConsumerClaimRequest;
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.service.raiseRequestResponse.RaiseRequestResponseActivity;
import alrelio.android.consumer.service.schedule.ScheduleActivity;
import alrelio.android.consumer.service.schedule.timeslot.TimeSlotFragment;
import alrelio.android.consumer.service.servicemodes.ServiceModesActivity;
import alrelio.android.consumer.service.track.trackRequest.TrackRequestActivity;
import alrelio.android.consumer.user.profile.places.searchArea.SearchAreaActivity;
import alrelio.android.consumer.util.NetworkUtils;
import alrelio.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {
    @Rule
    public final BackendStandIn backend = new BackendStandIn();
    private AlrelioApp app;
    private ConsumerProduct product;
    private ConsumerAddress address;

    @Before
    public void setUp() {
        // The cast holds because the Robolectric application here is AlrelioApp; the tests use it
        // for strings, preferences and intents.
        app = (AlrelioApp) RuntimeEnvironment.getApplication();
        // Product and address are Gson copies of the first seeded entries, so edits a test makes
        // to backend.data after setUp do not reach them.
        product = new Gson().fromJson(backend.data.getAsJsonArray("consumerProducts").get(0), ConsumerProduct.class);
        address = new Gson().fromJson(backend.data.getAsJsonArray("consumerAddresses").get(0), ConsumerAddress.class);
    }

    /** The extras the service modes screen hands on for the mode, with the extra ones given. */
    private Intent schedule(int serviceTypeId, String... flags) {
        // NetworkUtils fills the request from the address and product. Only the service type then
        // varies: 2 in the plain request test, and 11 or 12 in the claim tests.
        ConsumerServiceRequest request = NetworkUtils.fillServiceRequest(address, product, new ConsumerServiceRequest());
        request.setServiceTypeID(serviceTypeId);
        Intent intent = new Intent(app, ScheduleActivity.class).putExtra("ConsumerProduct", product).putExtra("ConsumerServiceRequest", request)
                .putExtra("ServiceModeType", "Carry-in").putExtra("ServiceCategory", "repair");
        // Each name given in flags is put as a boolean extra set to true.
        for (String flag : flags) intent.putExtra(flag, true);
        return intent;
    }

    /** Chooses the first time slot; the confirmation opens with the request. */
    private ScheduleActivity confirmation(Intent intent) {
        // With isAddressVerified set, the slot list is clicked right after setup. The schedule
        // therefore opens on its slots rather than on the address form that the Pickup tests fill
        // in.
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class, intent.putExtra("isAddressVerified", true)).setup().get();
        ((ListView) activity.findViewById(R.id.lvSlots)).performItemClick(null, 0, 0);
        // findViewById returns null until the confirmation with its button has been shown after
        // the slot click, so the lookup is retried.
        TestRun.await(() -> activity.findViewById(R.id.btn_confirm_request) != null);
        return activity;
    }

    /**
     * A repair raised from the page of a device without plans goes to the area search: choosing the
     * place there (a saved one, else one by its pin code) opens the service modes for it.
     */
    private ServiceModesActivity modesAt(String pincode) {
        // A deep copy, so removing ProductDetails leaves the backend's own device untouched; the
        // plan-less device is what sends the raise to the area search.
        JsonObject device = backend.data.getAsJsonArray("consumerProducts").get(0).getAsJsonObject().deepCopy();
        device.remove("ProductDetails");
        Intent intent = TestRun.raiseRequest(new Gson().fromJson(device, ConsumerProduct.class));
        SearchAreaActivity search;
        if (pincode == null) {
            // With no pin code, the first saved place is chosen.
            search = TestRun.chooseFirstPlace(intent);
        } else {
            search = Robolectric.buildActivity(SearchAreaActivity.class, intent).setup().get();
            // Waiting for the backend to go quiet lets the saved places load, so the empty list
            // below means there are none, not just none yet.
            TestRun.await(() -> backend.quietFor(100));
            assertEquals(0, ((ListView) search.findViewById(R.id.lvAddresses)).getCount());
            ((EditText) search.findViewById(R.id.etPincode)).setText(pincode);
            search.findViewById(R.id.btnUsePincode).performClick();
        }
        // On either path the search has finished, and the intent it started opens the modes.
        assertTrue(search.isFinishing());
        return Robolectric.buildActivity(ServiceModesActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    /** The modes at the consumer's saved place; Pickup opens the schedule with the request. */
    private Intent pickup() {
        ServiceModesActivity activity = modesAt(null);
        RecyclerView modes = activity.findViewById(R.id.rvServiceModes);
        // Four modes arrive from the backend, and the first is Pickup.
        TestRun.await(() -> modes.getChildCount() == 4);
        modes.getChildAt(0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void modesComeFromTheBackendAndPickupOpensTheSchedule() {
        ServiceModesActivity activity = modesAt(null);
        RecyclerView modes = activity.findViewById(R.id.rvServiceModes);
        TestRun.await(() -> modes.getChildCount() == 4);
        assertEquals("Pickup", ((TextView) modes.getChildAt(0).findViewById(R.id.tvModeName)).getText().toString());
        // The second mode counts one nearby centre at the saved place; the pin code test gets two
        // for its area.
        assertEquals(app.getString(R.string.service_centres_nearby, 1), ((TextView) modes.getChildAt(1).findViewById(R.id.tvModeDescription)).getText().toString());
        assertEquals(app.getString(R.string.mode_not_available), ((TextView) modes.getChildAt(2).findViewById(R.id.tvModeDescription)).getText().toString());
        assertEquals(app.getString(R.string.call_brand, "Nimbus Care"), ((TextView) activity.findViewById(R.id.tvCallBrand)).getText().toString());

        // The third mode is shown as not available, and clicking it starts nothing.
        modes.getChildAt(2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        modes.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleActivity.class.getName(), next.getComponent().getClassName());
        ConsumerServiceRequest request = next.getParcelableExtra("ConsumerServiceRequest");
        // Nothing in the test sets these values, so the type, location and vendor come from the
        // backend's seeded answers.
        assertEquals(1, request.getServiceTypeID());
        assertEquals(301, request.getPartnerServiceLocationID());
        assertEquals("Swift", next.<Vendor>getParcelableExtra("Vendor").getDisplayName());
        assertEquals("Pickup", next.getStringExtra("ServiceModeType"));
        assertTrue(next.getBooleanExtra("isChangeDeliveryAddressAllowed", false));
    }

    @Test
    public void aConsumerWithNoSavedPlaceGoesOnByThePinCodeOfTheArea() {
        // Removing the first saved address leaves the consumer with none, which modesAt checks
        // before it uses the pin code.
        backend.data.getAsJsonArray("consumerAddresses").remove(0);
        RecyclerView modes = modesAt("560001").findViewById(R.id.rvServiceModes);
        TestRun.await(() -> modes.getChildCount() == 4);
        assertEquals(app.getString(R.string.service_centres_nearby, 2), ((TextView) modes.getChildAt(1).findViewById(R.id.tvModeDescription)).getText().toString());
    }

    @Test
    public void anInvalidAddressIsRefusedAndAValidOneIsSavedBeforeTheTimeSlot() {
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class, pickup()).setup().get();
        View fields = activity.findViewById(R.id.llEditFields);
        // The form is drawn again as each answer about the country and its states comes in.
        TestRun.await(() -> fields.findViewWithTag("Address") != null && backend.quietFor(300));
        // The street field exists only after the form has been drawn from the backend's answers,
        // hence the tag lookup after the await.
        EditText street = fields.findViewWithTag("Address");
        View save = activity.findViewById(R.id.btnSaveAddress);
        street.setText("");
        assertEquals(View.GONE, save.getVisibility());
        // The empty street hides the save button, but performClick still runs its listener, which
        // marks the field invalid.
        save.performClick();
        assertEquals(app.getString(R.string.address_notValid), street.getError().toString());

        street.setText("5 Lake View Road");
        // Idling runs what the edit queued before the second save.
        shadowOf(Looper.getMainLooper()).idle();
        save.performClick();
        // The device comes back to a place of the consumer's, chosen in the area search.
        Intent search = TestRun.nextStarted(activity);
        // By the time the search has started, the backend's first address already holds the new
        // street.
        assertEquals("5 Lake View Road", backend.data.getAsJsonArray("consumerAddresses").get(0).getAsJsonObject().get("Address").getAsString());
        SearchAreaActivity places = TestRun.chooseFirstPlace(search);
        // Robolectric does not deliver the search's result, so it is handed back to the schedule
        // by hand.
        shadowOf(activity).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        TestRun.await(() -> backend.quietFor(300));
        // A second save, now with the chosen place, leads on to the time slots.
        activity.findViewById(R.id.btnSaveAddress).performClick();
        TestRun.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.scheduleContainer) instanceof TimeSlotFragment);
        // The slot fragment reads the request from the localExtras bundle in its arguments, not
        // from the activity's intent.
        Bundle extras = activity.getSupportFragmentManager().findFragmentById(R.id.scheduleContainer).getArguments().getBundle("localExtras");
        assertEquals(51, extras.<ConsumerServiceRequest>getParcelable("ConsumerServiceRequest").getDeliveryAddress().getConsumerFavouriteLocationID());
    }

    @Test
    public void aZipCodeWithoutAMandatoryFlagIsAnOptionalEmptyFieldOfTheAddressForm() {
        // addressFields.get(5) is the sixth field. It is renamed Zipcode and its mandatory flag is
        // set to JSON null.
        JsonObject zipcode = backend.data.getAsJsonArray("countries").get(0).getAsJsonObject().getAsJsonObject("countryConfig")
                .getAsJsonArray("addressFields").get(5).getAsJsonObject();
        zipcode.addProperty("keyName", "Zipcode");
        zipcode.add("mandatory", JsonNull.INSTANCE);
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class, pickup()).setup().get();
        View fields = activity.findViewById(R.id.llEditFields);
        TestRun.await(() -> fields.findViewWithTag("Zipcode") != null && backend.quietFor(300));
        // The field is drawn empty, yet the save button stays visible, unlike the empty street
        // above, which hid it.
        assertEquals("", ((EditText) fields.findViewWithTag("Zipcode")).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSaveAddress).getVisibility());
    }

    @Test
    public void aConfirmedRequestIsRaisedAndTheConfirmationOpens() {
        // Service type 2 with no claim arguments goes from confirmation straight to raising the
        // request.
        ScheduleActivity activity = confirmation(schedule(2));
        activity.findViewById(R.id.btn_confirm_request).performClick();
        Intent[] next = new Intent[1];
        TestRun.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(RaiseRequestResponseActivity.class.getName(), next[0].getComponent().getClassName());
        // SR1001 is the reference the backend returns for the raised request, and the stored
        // request keeps the chosen service type.
        assertEquals("SR1001", next[0].<ConsumerServiceRequest>getParcelableExtra("ConsumerServiceRequest").getReferenceID());
        assertEquals(2, backend.data.getAsJsonArray("serviceRequests").get(0).getAsJsonObject().get("ServiceTypeID").getAsInt());
    }

    @Test
    public void anUnpaidAdminFeeKeepsTheClaimUnraised() {
        // The claim is read from lenient JSON. Its advance admin fee makes the schedule show a fee
        // (499 in the seeded data) and label the button Confirm and pay.
        InvoiceForClaimArguments claim = new Gson().fromJson("{SoldPlanID: 41, SoldPlanCoverageID: 410, IsAdvanceAdminFeeApplicable: true}",
                InvoiceForClaimArguments.class);
        ScheduleActivity activity = confirmation(schedule(12).putExtra("InvoiceClaimArguments", claim));
        TextView fee = activity.findViewById(R.id.tv_admin_fee);
        TestRun.await(() -> fee.getText().toString().contains("499"));
        assertEquals(app.getString(R.string.confirm_n_pay), ((TextView) activity.findViewById(R.id.btn_confirm_request)).getText().toString());

        // Confirming starts the payment screen instead of raising the request.
        activity.findViewById(R.id.btn_confirm_request).performClick();
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakePaymentActivity.class.getName(), payment.getComponent().getClassName());
        // No checkout payment is queued, so the payment screen finishes without one.
        MakePaymentActivity pay = Robolectric.buildActivity(MakePaymentActivity.class, payment).setup().get();
        TestRun.await(pay::isFinishing);
        // The payment result is handed back by hand. After idling, nothing new is started and no
        // request reaches the backend.
        shadowOf(activity).receiveResult(payment, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, backend.data.getAsJsonArray("serviceRequests").size());
    }

    @Test
    public void aPaidPickupClaimAsksForTheEmailAndIsRaisedWithThatPayment() {
        // An empty stored email makes the schedule ask for one before the request is raised.
        app.getSharedPreferences("consumer_preferences", 0).edit().putString("ConsumerEmail", "").commit();
        InvoiceForClaimArguments claim = new Gson().fromJson("{SoldPlanID: 41, SoldPlanCoverageID: 410, IsAdvanceAdminFeeApplicable: true}",
                InvoiceForClaimArguments.class);
        // The courier's IsDocRequired of 1 means a slip has to be sent, which needs the email.
        Vendor courier = new Gson().fromJson("{VendorID: 7, DisplayName: Swift, IsDocRequired: 1}", Vendor.class);
        ScheduleActivity activity = confirmation(schedule(11).putExtra("InvoiceClaimArguments", claim).putExtra("Vendor", courier));
        TextView fee = activity.findViewById(R.id.tv_admin_fee);
        TestRun.await(() -> fee.getText().toString().contains("499"));
        activity.findViewById(R.id.btn_confirm_request).performClick();
        Intent payment = shadowOf(activity).getNextStartedActivity();
        // The payment ID is queued before the payment screen is built, because its checkout starts
        // during setup.
        Checkout.payNext("pay_F1");
        MakePaymentActivity pay = Robolectric.buildActivity(MakePaymentActivity.class, payment).setup().get();
        TestRun.await(pay::isFinishing);
        shadowOf(activity).receiveResult(payment, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // The courier's slip goes by email, which the consumer has not given yet.
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.etInput)).setText("asha@example.com");
        email.findViewById(R.id.btnYes).performClick();
        // Saving the email raises the request, and the backend stores it with the payment's ID.
        assertEquals(RaiseRequestResponseActivity.class.getName(), TestRun.nextStarted(activity).getComponent().getClassName());
        assertEquals("pay_F1", backend.data.getAsJsonArray("serviceRequests").get(0).getAsJsonObject().get("PaymentID").getAsString());
    }

    @Test
    public void aClaimWhoseAdminFeeComesToNothingIsRaisedWithoutPayment() {
        // An admin fee of 0 on the seeded sold plan makes the claim's fee come to nothing.
        backend.data.getAsJsonArray("soldPlans").get(0).getAsJsonObject().addProperty("AdminFee", 0);
        InvoiceForClaimArguments claim = new Gson().fromJson("{SoldPlanID: 41, SoldPlanCoverageID: 410, IsAdvanceAdminFeeApplicable: true}",
                InvoiceForClaimArguments.class);
        ScheduleActivity activity = confirmation(schedule(12).putExtra("InvoiceClaimArguments", claim));
        // There is no fee text to wait for, so the test waits for the backend to go quiet before
        // confirming.
        TestRun.await(() -> backend.quietFor(300));
        activity.findViewById(R.id.btn_confirm_request).performClick();
        // Confirming raises the claim straight away, with no payment screen in between.
        assertEquals(RaiseRequestResponseActivity.class.getName(), TestRun.nextStarted(activity).getComponent().getClassName());
        assertEquals(12, backend.data.getAsJsonArray("serviceRequests").get(0).getAsJsonObject().get("ServiceTypeID").getAsInt());
    }

    /** The confirmation of the mode: its title, and the screen its back leads to. */
    private void confirmed(Intent intent, String title, Class<?> back) {
        RaiseRequestResponseActivity activity = Robolectric.buildActivity(RaiseRequestResponseActivity.class, intent).setup().get();
        // A null title skips the title check.
        if (title != null) assertEquals(title, ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Both sides are compared as nullable names, so a null back means back must start no
        // screen.
        assertEquals(back == null ? null : back.getName(), next == null ? null : next.getComponent().getClassName());
        // The confirmation finishes on back whichever way it leads.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachConfirmationShowsItsTextAndGoesBackItsWay() {
        // The four createIntent forms differ in what they carry. The request and the claim lead
        // back to tracking, the form with a number and no request leads to the device page, and
        // the request with its reference starts nothing and is given no title check.
        ConsumerServiceRequest request = new Gson().fromJson("{ConsumerServiceRequestID: 1001, ReferenceID: SR1001, ServiceTypeID: 2}", ConsumerServiceRequest.class);
        confirmed(RaiseRequestResponseActivity.createIntent(app, product, request, "Carry-in", 5, 0, "Home"), app.getString(R.string.alright),
                TrackRequestActivity.class);
        confirmed(RaiseRequestResponseActivity.createIntent(app, product, 3, "Home"), app.getString(R.string.great), DeviceDetailsActivity.class);
        ConsumerClaimRequest claim = new Gson().fromJson("{ConsumerServiceRequestID: 1002, ServiceTypeID: 11}", ConsumerClaimRequest.class);
        confirmed(RaiseRequestResponseActivity.createIntent(app, product, claim, "repair", null, 6, "Home"), app.getString(R.string.request_raised),
                TrackRequestActivity.class);
        confirmed(RaiseRequestResponseActivity.createIntent(app, product, request, "SR1001", 7, "Home"), null, null);
    }
}
