/*
 * Exercises the claim and repair flow for the first seeded consumer product under Robolectric,
 * against the loopback HTTP server of the BackendStandIn rule and its seed data. Each test builds
 * a ConsumerProduct from its own copy of the device JSON and may edit that copy or the server's
 * data in backend.data to set up a case. It then drives the screens one at a time: it takes the
 * intent an activity started from the activity's Robolectric shadow and builds the next activity
 * from that intent. chooseCoverage starts from chooseActivePlan, so coverage and claim-form tests
 * repeat the plan-selection steps before their own. Assertions check the screens and extras
 * reached and what the server kept.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import alrelio.android.consumer.R;
import alrelio.android.consumer.TestRun;
import alrelio.android.consumer.addDevice.gsx.SerialIMEIActivity;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.ProductDetails;
import alrelio.android.consumer.data.models.SoldPlanCoverageDetails;
import alrelio.android.consumer.ownership.deviceDetails.DeviceDetailsActivity;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.claimForm.ClaimRaiseActivity;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.ClaimPlanSelectionActivity;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.CoverageSelectionActivity;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.uploadInvoice.UploadInvoiceActivity;
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.service.raiseRequestResponse.RaiseRequestResponseActivity;
import alrelio.android.consumer.service.servicemodes.ServiceModesActivity;
import alrelio.android.consumer.user.profile.places.searchArea.SearchAreaActivity;
import alrelio.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClaimTest {
    /**
     * JUnit makes a new test instance, and so a new rule, for each test. The rule's constructor
     * reads the seed data afresh and starts the server, it signs in consumer 1 before each test
     * and stops the server after it, so edits to backend.data never carry over to another test.
     */
    @Rule
    public final BackendStandIn backend = new BackendStandIn();
    private Application app;
    /**
     * A per-test deep copy of the server's first product. Removing a key here changes only what
     * the app is handed through product(), not what the server serves; a test that needs the
     * server to differ as well edits backend.data too.
     */
    private JsonObject device;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        device = backend.data.getAsJsonArray("consumerProducts").get(0).getAsJsonObject().deepCopy();
    }

    /**
     * Rebuilt with Gson from device on every call, so it reflects any edit made to device earlier
     * in the same test.
     */
    private ConsumerProduct product() {
        return new Gson().fromJson(device, ConsumerProduct.class);
    }

    private Intent raiseRequest() {
        return TestRun.raiseRequest(product());
    }

    /** Chooses the file on the device, as the screen asks for it. */
    private static void chooseFile(Activity activity, String path) {
        // Answers the intent the activity last started, which is the picker the screen asked for,
        // with RESULT_OK and a file URI as its data. The screen must have started that intent
        // first, so this is called right after the button that opens the picker.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(path))));
    }

    @Test
    public void aDeviceWithPlansOpensPlanSelectionAndOneWithoutTheRepair() {
        // With the seeded ProductDetails in place, the raise goes to plan selection carrying the
        // one claimable plan.
        Intent plans = raiseRequest();
        assertEquals(ClaimPlanSelectionActivity.class.getName(), plans.getComponent().getClassName());
        ArrayList<ProductDetails> claimable = plans.getParcelableArrayListExtra("AllProductDetailsList");
        assertEquals(1, claimable.size());
        assertEquals("Nimbus Protect", claimable.get(0).getPlanName());
        // The default passed is true, so a missing extra fails this check instead of passing it.
        assertFalse(plans.getBooleanExtra("isOnlyClaim", true));

        // Without plans: the repair, whose invoice the backend has, goes on to the area search.
        device.remove("ProductDetails");
        // Same helper, called after ProductDetails is removed from the copy only; the server's
        // bill for the device is untouched, so the repair goes straight to the area search.
        Intent repair = raiseRequest();
        assertEquals(SearchAreaActivity.class.getName(), repair.getComponent().getClassName());
        // The default is false, so the extra has to be present and true for this to pass.
        assertTrue(repair.getBooleanExtra("IsNormalRequest", false));
    }

    /** Claim mode: the device's plans come from the backend; choosing the active one goes on. */
    private Intent chooseActivePlan() {
        // setup() takes the activity through create, start and resume, so its first load has begun
        // before the list is read.
        ClaimPlanSelectionActivity activity = Robolectric.buildActivity(ClaimPlanSelectionActivity.class,
                ClaimPlanSelectionActivity.createIntent(app, product(), null, "repair", true)).setup().get();
        RecyclerView plans = activity.findViewById(R.id.rvSelectPlan);
        // Row 0 exists only once the list has been filled from the backend's reply, so the test
        // waits on it before reading or clicking it.
        TestRun.await(() -> plans.findViewHolderForAdapterPosition(0) != null);
        TextView name = plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPlanName);
        assertEquals("Nimbus Protect", name.getText().toString());
        plans.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent the row click started is returned, so callers can build the next screen from
        // it.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPlanWithCoveragesGoesOnToCoverageSelection() {
        Intent next = chooseActivePlan();
        assertEquals(CoverageSelectionActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<SoldPlanCoverageDetails> coverages = next.getParcelableArrayListExtra("soldPlanCoverageDetails");
        assertEquals(2, coverages.size());
        assertEquals("Theft", coverages.get(1).getTitle());
        // The chosen plan travels as the ProductDetail extra; 41 is the sold plan id of that plan
        // in the seed data.
        assertEquals(41, next.<ProductDetails>getParcelableExtra("ProductDetail").getSoldPlanID());
    }

    /** Chooses the coverage at the position and presses the button of its sheet. */
    private CoverageSelectionActivity chooseCoverage(int position) {
        // Builds coverage selection from chooseActivePlan's intent, which the previous test shows
        // targets CoverageSelectionActivity.
        CoverageSelectionActivity activity = Robolectric.buildActivity(CoverageSelectionActivity.class, chooseActivePlan()).setup().get();
        RecyclerView coverages = activity.findViewById(R.id.rvSelectPlan);
        TestRun.await(() -> coverages.findViewHolderForAdapterPosition(position) != null);
        coverages.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The row click opens a bottom sheet, read through the activity's bottomSheetDialog field;
        // pressing its Done button is what moves on, if the coverage allows it. The activity is
        // returned so callers can inspect the sheet or the next started intent.
        activity.bottomSheetDialog.findViewById(R.id.btnDone).performClick();
        return activity;
    }

    @Test
    public void aCoverageInItsCoolingPeriodShowsItsStatusAndGoesNoFurther() {
        // Position 1 is the second coverage, titled Theft in the previous test. After Done its
        // sheet stays open and shows the coverage status title, and no activity is started.
        CoverageSelectionActivity activity = chooseCoverage(1);
        assertTrue(activity.bottomSheetDialog.isShowing());
        TextView title = activity.bottomSheetDialog.findViewById(R.id.tvBottomSheetTitle);
        assertEquals(app.getString(R.string.coverage_status), title.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theClaimFormLoadsDamageTypesAndBillsAndShowsARejectedClaim() {
        // The active coverage has no intro pages: its claim form opens straight away.
        ClaimRaiseActivity activity = Robolectric.buildActivity(ClaimRaiseActivity.class,
                shadowOf(chooseCoverage(0)).getNextStartedActivity()).setup().get();
        ListView damageTypes = activity.findViewById(R.id.lvDamageTypes);
        TextView bills = activity.findViewById(R.id.tvBills);
        // Both parts of the form load from the server, so the test waits for two damage types and
        // a non-empty bills text.
        TestRun.await(() -> damageTypes.getCount() == 2 && bills.length() > 0);
        assertEquals("nimbus-x2-invoice.pdf", bills.getText().toString());

        // Picks the second damage type (position 1); the server then keeps damageId 2 for the
        // claim.
        damageTypes.performItemClick(null, 1, 1);
        ((EditText) activity.findViewById(R.id.etIncidentDate)).setText("2024-01-15");
        activity.findViewById(R.id.btnSubmitClaim).performClick();
        TextView status = activity.findViewById(R.id.tvClaimStatus);
        TestRun.await(() -> status.length() > 0);
        assertEquals(app.getString(R.string.claim_rejected, "The incident happened before the cover started on 2024-02-01"),
                status.getText().toString());
        // The refused claim is still kept: the first service request on the server holds the
        // chosen damage id, and the form stays open with no next screen.
        JsonObject kept = backend.data.getAsJsonArray("serviceRequests").get(0).getAsJsonObject();
        assertEquals(2, kept.getAsJsonObject("consumerServiceRequestDetails").get("damageId").getAsInt());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anAcceptedClaimGoesOnThroughTheAreaSearchToTheModes() {
        ClaimRaiseActivity activity = Robolectric.buildActivity(ClaimRaiseActivity.class,
                shadowOf(chooseCoverage(0)).getNextStartedActivity()).setup().get();
        ListView damageTypes = activity.findViewById(R.id.lvDamageTypes);
        TestRun.await(() -> damageTypes.getCount() == 2);
        damageTypes.performItemClick(null, 1, 1);
        ((EditText) activity.findViewById(R.id.etIncidentDate)).setText("2024-03-15");
        activity.findViewById(R.id.btnSubmitClaim).performClick();
        // Submitting starts the area search; TestRun.chooseFirstPlace is given that intent, and
        // the screen it starts in turn is service modes.
        ServiceModesActivity modes = Robolectric.buildActivity(ServiceModesActivity.class,
                shadowOf(TestRun.chooseFirstPlace(TestRun.nextStarted(activity))).getNextStartedActivity()).setup().get();
        RecyclerView list = modes.findViewById(R.id.rvServiceModes);
        // The server offers four service modes. Clicking the first one starts scheduling with
        // service type 11 and claim arguments that carry damage id 2 and the advance admin fee
        // flag.
        TestRun.await(() -> list.getChildCount() == 4);
        list.getChildAt(0).performClick();
        Intent schedule = shadowOf(modes).getNextStartedActivity();
        assertEquals(11, schedule.<ConsumerServiceRequest>getParcelableExtra("ConsumerServiceRequest").getServiceTypeID());
        InvoiceForClaimArguments claim = schedule.getParcelableExtra("InvoiceClaimArguments");
        assertEquals(2, claim.getDamageId());
        assertTrue(claim.isAdvanceAdminFeeApplicable());
    }

    @Test
    public void aDeviceWithoutItsUniqueIdIsAskedForItAndTheRaiseGoesOnWithIt() {
        // The unique id is removed from both the copy handed to the app and the product kept by
        // the server, so neither side can supply it and the device screen asks for it.
        device.remove("ProductUniqueID");
        JsonObject kept = backend.data.getAsJsonArray("consumerProducts").get(0).getAsJsonObject();
        kept.remove("ProductUniqueID");
        DeviceDetailsActivity deviceScreen = TestRun.pressRaiseRequest(product());
        Intent verification = TestRun.nextStarted(deviceScreen);
        SerialIMEIActivity activity = Robolectric.buildActivity(SerialIMEIActivity.class, verification).setup().get();
        EditText uniqueId = activity.findViewById(R.id.etUniqueId);
        // The shorter value is refused with a toast and nothing is saved; the longer one below is
        // accepted.
        uniqueId.setText("35693803564");
        activity.findViewById(R.id.btnSaveUniqueId).performClick();
        assertEquals(app.getString(R.string.invalid_unique_id), ShadowToast.getTextOfLatestToast());

        uniqueId.setText("356938035643809");
        activity.findViewById(R.id.btnSaveUniqueId).performClick();
        // Saving posts the id to the server, which writes it into the kept product; the test waits
        // for the screen to finish before checking that.
        TestRun.await(activity::isFinishing);
        assertEquals("356938035643809", kept.get("ProductUniqueID").getAsString());
        // Robolectric does not pass results between activities on its own. Handing
        // SerialIMEIActivity's result code and intent back to the device screen lets the raise
        // resume, and it then opens plan selection.
        shadowOf(deviceScreen).receiveResult(verification, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals(ClaimPlanSelectionActivity.class.getName(), TestRun.nextStarted(deviceScreen).getComponent().getClassName());
    }

    @Test
    public void aDeviceWithoutABillIsGivenOneAndTheRepairGoesOn() {
        // With no plans on the copy and the server's first bill removed, the repair has no
        // invoice, so the device screen sends the user to upload one.
        device.remove("ProductDetails");
        backend.data.getAsJsonArray("billDocuments").remove(0);
        DeviceDetailsActivity deviceScreen = TestRun.pressRaiseRequest(product());
        UploadInvoiceActivity activity = Robolectric.buildActivity(UploadInvoiceActivity.class, TestRun.nextStarted(deviceScreen)).setup().get();
        activity.findViewById(R.id.btnChooseBill).performClick();
        // Once a file is chosen, the upload screen goes on to the area search as an ordinary
        // repair.
        chooseFile(activity, "/sdcard/Download/receipt.pdf");
        Intent next = TestRun.nextStarted(activity);
        assertEquals(SearchAreaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IsNormalRequest", false));

        // Back on the device's screen, its Bills tab lists the bill.
        ((TabLayout) deviceScreen.findViewById(R.id.tlProductDetails)).getTabAt(1).select();
        ListView bills = deviceScreen.findViewById(R.id.lvBills);
        TestRun.await(() -> bills.getCount() == 1);
        assertEquals("receipt.pdf", bills.getAdapter().getItem(0));
    }

    @Test
    public void aClaimForApprovalIsRaisedWithItsDocuments() {
        // The accidental damage cover needs its claims approved: the form raises the claim itself.
        backend.data.getAsJsonArray("soldPlanCoverages").get(0).getAsJsonObject().remove("SkipClaimApproval");
        ClaimRaiseActivity activity = Robolectric.buildActivity(ClaimRaiseActivity.class,
                shadowOf(chooseCoverage(0)).getNextStartedActivity()).setup().get();
        // Each document needs its own button press followed by a picker result. The names are
        // listed in the order they were attached, one per line.
        for (String path : new String[]{"/sdcard/Download/police-report.pdf", "/sdcard/DCIM/cracked-screen.jpg"}) {
            activity.findViewById(R.id.btnAttachDocument).performClick();
            chooseFile(activity, path);
        }
        assertEquals("police-report.pdf\ncracked-screen.jpg", ((TextView) activity.findViewById(R.id.tvDocuments)).getText().toString());
        ListView damageTypes = activity.findViewById(R.id.lvDamageTypes);
        TestRun.await(() -> damageTypes.getCount() == 2);
        damageTypes.performItemClick(null, 1, 1);
        ((EditText) activity.findViewById(R.id.etIncidentDate)).setText("2024-03-01");
        activity.findViewById(R.id.btnSubmitClaim).performClick();

        // For a claim that needs approval, submitting opens the raise response screen with
        // listener 6.
        Intent raised = TestRun.nextStarted(activity);
        assertEquals(RaiseRequestResponseActivity.class.getName(), raised.getComponent().getClassName());
        assertEquals(6, raised.getIntExtra("listener", 0));
        // The raised claim's id is read from the server's first service request. Both documents
        // are uploaded after the claim is raised, so the test waits for two requestDocs entries
        // and checks that each points to that id.
        int claimId = backend.data.getAsJsonArray("serviceRequests").get(0).getAsJsonObject().get("ConsumerServiceRequestID").getAsInt();
        JsonArray documents = backend.data.getAsJsonArray("requestDocs");
        TestRun.await(() -> documents.size() == 2);
        for (int i = 0; i < 2; i++)
            assertEquals(claimId, documents.get(i).getAsJsonObject().get("ConsumerServiceRequestID").getAsInt());
    }

    @Test
    public void anAddedDeviceWithoutItsUniqueIdIsAskedForIt() {
        device.remove("ProductUniqueID");
        // With the unique id missing and the product marked IsWarrantyCheckValid, the response
        // screen, built directly, offers to add the unique id, with its label filled into the
        // prompt.
        device.getAsJsonObject("Product").addProperty("IsWarrantyCheckValid", true);
        RaiseRequestResponseActivity activity = Robolectric.buildActivity(RaiseRequestResponseActivity.class,
                RaiseRequestResponseActivity.createIntent(app, product(), 3, "Home")).setup().get();
        assertEquals(app.getString(R.string.i_want_to_add_unique_id, app.getString(R.string.unique_id_label)),
                ((TextView) activity.findViewById(R.id.tvAction)).getText().toString());
    }
}
