/*
 * Walks the ways a consumer takes up a protection plan under Robolectric: bought with a mirror
 * test and diagnosis, paid for, with an IBAN, by voucher, and from a service request's plan list.
 * Robolectric only records the activities a screen starts, so each step reads the intent that the
 * current `screen` started and builds the next activity from it; `open` moves `screen` forward,
 * and `nextScreen` must read from the screen that did the launching. Results are checked in the
 * server's in-memory JSON (`backend.data`): the last entry of soldPlans, paymentProcesses and
 * vouchers.
 */
package alrelio.android.consumer.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

import alrelio.android.consumer.R;
import alrelio.android.consumer.TestRun;
import alrelio.android.consumer.crackdetection.CrackScreenIntroActivity;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.diagnosis.StartDiagnosisActivity;
import alrelio.android.consumer.home.HomeActivity;
import alrelio.android.consumer.insurance.planActivation.DevicePurchaseDateActivity;
import alrelio.android.consumer.insurance.planActivation.IBanNumberActivity;
import alrelio.android.consumer.insurance.planActivation.PlanActivatedActivity;
import alrelio.android.consumer.insurance.planActivation.PlanActivationActivity;
import alrelio.android.consumer.insurance.planActivation.ScanActivationCodeActivity;
import alrelio.android.consumer.insurance.planPurchase.PurchaseSuccessfulActivity;
import alrelio.android.consumer.ownership.deviceDetails.DeviceDetailsActivity;
import alrelio.android.consumer.ownership.mydevices.MyDevicesActivity;
import alrelio.android.consumer.payment.makePayment.MakePaymentActivity;
import alrelio.android.consumer.payment.models.PaymentParams;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.ClaimPlanSelectionActivity;
import alrelio.backend.BackendStandIn;
import alrelio.backend.Payments;

@RunWith(RobolectricTestRunner.class)
public class PlanActivationTest {
    /**
     * JUnit makes a new test instance for each test, and with it this rule, which reads its seed
     * file again in its constructor, so data changed by one test does not reach the next.
     */
    @Rule
    public final BackendStandIn backend = new BackendStandIn();
    private Application app;
    /** The screen the consumer is on. */
    private Activity screen;
    /**
     * Set by buyScreenCare and null until then; diagnosisEnds answers this request, so it needs
     * buyScreenCare to have run first.
     */
    private Intent diagnosis;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This device is the consumer's phone (the server knows it by this device id).
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-asha-1");
        app.getSharedPreferences("consumer_preferences", 0).edit().putBoolean("WarrantyRegisteredOnServer", true).commit();
    }

    /** Home → My devices → the phone in use → the page of the plans offered under the tab's title, shown. */
    private android.view.View planPage(String title) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navMyDevices);
        // The devices tab's intent is read from home, before `screen` is assigned.
        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = devices.findViewById(R.id.lvDevices);
        TestRun.await(() -> list.getCount() == 1);
        // Clicks position 0, the only device, which the await above made sure is there.
        list.performItemClick(null, 0, 0);
        screen = Robolectric.buildActivity(DeviceDetailsActivity.class, shadowOf(devices).getNextStartedActivity()).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // The offered plans' pages come after the device's own plan page (its active Protect plan).
        int[] page = new int[1];
        // The one-element array holds the index because a lambda can only capture effectively
        // final locals. Each check reassigns it, so polling goes on while lastPage gives -1 (no
        // such page yet) or an index of 3 or below.
        TestRun.await(() -> (page[0] = lastPage(pager, title)) > 3);
        pager.setCurrentItem(page[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws if the fragment returned has no view yet, which is why the looper is
        // idled after the page change first.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page[0]).requireView();
    }

    /**
     * Returns the last index whose title matches and -1 when none does, because later matches
     * overwrite earlier ones; with titles [Protect, Info, Buyback, Care, Protect] and "Protect" it
     * returns 4.
     */
    private static int lastPage(ViewPager pager, String title) {
        int page = -1;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) if (title.equals(pager.getAdapter().getPageTitle(i).toString())) page = i;
        return page;
    }

    /** Chooses the plan on the Protect page, which offers several. */
    private void choose(String planName) {
        ListView plans = planPage("Protect").findViewById(R.id.lvPlans);
        // Clicks every row whose text equals the name; with no match nothing is clicked and the
        // flow does not move on.
        for (int i = 0; i < plans.getCount(); i++) if (planName.equals(plans.getItemAtPosition(i))) plans.performItemClick(null, i, i);
    }

    /**
     * Waits until `screen` has started an activity; as that read removes the intent, each started
     * screen is handed out once.
     */
    private Intent nextScreen() {
        Intent[] next = new Intent[1];
        TestRun.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Goes on to the screen, which must be the next one opened. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails with the actual class name when the flow took another route, before anything is
        // built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        // Later nextScreen calls read the intents this screen starts.
        screen = next;
        return next;
    }

    private <T extends Activity> T open(Class<T> type) {
        return open(type, nextScreen());
    }

    private void enterPurchase(String date, String cost) {
        // Opens the purchase-date screen from whatever the current screen started.
        DevicePurchaseDateActivity dates = open(DevicePurchaseDateActivity.class);
        ((EditText) dates.findViewById(R.id.etDateOfPurchase)).setText(date);
        ((EditText) dates.findViewById(R.id.etPurchaseCost)).setText(cost);
        dates.findViewById(R.id.btnContinue).performClick();
    }

    /** Screen Care (plan 104: mirror test, diagnosis and eligibility) for this phone bought a month ago at this cost, up to the diagnosis. */
    private void buyScreenCare(String cost) {
        choose("Screen Care");
        // LocalDate.toString gives yyyy-mm-dd, so with today 2024-03-31 the field gets 2024-03-01.
        enterPurchase(LocalDate.now().minusDays(30).toString(), cost);
        Intent mirror = nextScreen();
        // The mirror screen is built without open, so `screen` stays the purchase-date screen,
        // which must get the result.
        CrackScreenIntroActivity check = Robolectric.buildActivity(CrackScreenIntroActivity.class, mirror).setup().get();
        check.findViewById(R.id.btnScreenNotCracked).performClick();
        // receiveResult hands the mirror screen's result to the purchase-date screen as the answer
        // to the mirror intent, with the request code that intent was started with.
        shadowOf(screen).receiveResult(mirror, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        diagnosis = nextScreen();
        assertEquals(StartDiagnosisActivity.class.getName(), diagnosis.getComponent().getClassName());
        // Screen Care's diagnosis runs only the touch and display tests.
        assertEquals(Arrays.asList("Touch", "Display"), diagnosis.getStringArrayListExtra("selected_diagnosis_array"));
    }

    /** The diagnosis returns as DiagnosisActivity returns it to its caller: a run without the crack test has no mirror reference. */
    private void diagnosisEnds(int status) {
        // new Intent(diagnosis) copies the request's extras; a status of 2 fails the diagnosis and
        // 1 passes it, as the tests that call this show.
        shadowOf(screen).receiveResult(diagnosis, Activity.RESULT_OK, new Intent(diagnosis).putExtra("status", status)
                .putExtra("MirrorTestReferenceID", "").putExtra("DiagnosisUniqueID", "diag-77"));
    }

    @Test
    public void aFailedDiagnosisEndsTheFlow() {
        // Taken first so the test can show the failed run added no sale.
        int soldBefore = backend.data.getAsJsonArray("soldPlans").size();
        buyScreenCare("60000");
        diagnosisEnds(2);
        // The primary button of the dialog shown after the failure closes the purchase screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPrimary).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(soldBefore, backend.data.getAsJsonArray("soldPlans").size());
    }

    @Test
    public void aPassedMirrorTestAndDiagnosisGoOnThroughEligibilityToActivation() {
        // At a cost of 60000 the flow goes from the diagnosis straight to activation, with no
        // payment step.
        buyScreenCare("60000");
        diagnosisEnds(1);
        open(PlanActivatedActivity.class);
        JsonObject sold = last(backend.data.getAsJsonArray("soldPlans"));
        assertEquals("Active", sold.get("Status").getAsString());
        // 104 is Screen Care's plan id.
        assertEquals(104, sold.get("PlanID").getAsInt());
    }

    /** A phone whose cost does not include the plan: the payment of the plan in the chosen state. */
    private Intent payForScreenCare() {
        buyScreenCare("30000");
        diagnosisEnds(1);
        DialogFragment[] picker = new DialogFragment[1];
        // `screen` is still the purchase-date screen, since the mirror and diagnosis screens were
        // never opened through open; the location picker is a dialog fragment it adds under this
        // tag.
        TestRun.await(() -> (picker[0] = (DialogFragment) ((DevicePurchaseDateActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("select location")) != null);
        ((Spinner) picker[0].requireView().findViewById(R.id.spState)).setSelection(1);
        ((EditText) picker[0].requireView().findViewById(R.id.etZipcode)).setText("600001");
        picker[0].requireView().findViewById(R.id.btnContinue).performClick();
        Intent payment = nextScreen();
        // 999 INR with Tamil Nadu's 12% tax, in paise; the backend keeps that payment for the sold plan.
        PaymentParams params = payment.getParcelableExtra("PaymentParams");
        // 999 × 1.12 = 1118.88 INR, which is 111888 paise, passed as a string.
        assertEquals("111888", params.getAmount());
        JsonArray processes = backend.data.getAsJsonArray("paymentProcesses");
        // The payment the app starts must refer to the process the server stored last.
        assertEquals(params.getPaymentProcessID(), last(processes).get("id").getAsString());
        return payment;
    }

    @Test
    public void aPaymentLeftUnpaidFailsAndThePlanStaysUnpaid() {
        // Nothing marks this payment paid, so the payment screen finishes with the failure toast.
        MakePaymentActivity payment = open(MakePaymentActivity.class, payForScreenCare());
        TestRun.await(payment::isFinishing);
        assertEquals(app.getString(R.string.payment_failed_try_again), ShadowToast.getTextOfLatestToast());
        // The sale exists but stays in the status the purchase created.
        assertEquals("Created", last(backend.data.getAsJsonArray("soldPlans")).get("Status").getAsString());
    }

    @Test
    public void aPaidPaymentActivatesThePlan() {
        Intent payment = payForScreenCare();
        // The server's process is marked paid under the same id that Checkout is then given, so
        // the sale's PaymentID can be matched against it.
        Payments.markPaid(backend, payment.<PaymentParams>getParcelableExtra("PaymentParams").getPaymentProcessID(), "pay_SC1");
        Checkout.payNext("pay_SC1");
        // payForScreenCare already took this intent off the queue, so the screen is opened from
        // the returned intent rather than through nextScreen.
        open(MakePaymentActivity.class, payment);
        open(PlanActivatedActivity.class);
        JsonObject sold = last(backend.data.getAsJsonArray("soldPlans"));
        assertEquals("Active", sold.get("Status").getAsString());
        assertEquals("pay_SC1", sold.get("PaymentID").getAsString());
    }

    @Test
    public void aPlanThatPaysIntoABankAccountTakesTheIban() {
        // The Buyback page is entered through its action button instead of the plan list that
        // choose uses.
        planPage("Buyback").findViewById(R.id.btnPlanAction).performClick();
        // The cost is left empty.
        enterPurchase(LocalDate.now().minusDays(30).toString(), "");
        IBanNumberActivity iban = open(IBanNumberActivity.class);
        ((EditText) iban.findViewById(R.id.etIban)).setText("DE89370400440532013000");
        iban.findViewById(R.id.btnContinue).performClick();
        PurchaseSuccessfulActivity bought = open(PurchaseSuccessfulActivity.class);
        assertEquals("Nimbus Buyback 2 years is now active for your device",
                ((TextView) bought.findViewById(R.id.tvPurchasedPlan)).getText().toString());
        JsonObject sold = last(backend.data.getAsJsonArray("soldPlans"));
        // 106 is the Buyback plan's id, and the IBAN typed in is kept on the sale.
        assertEquals(106, sold.get("PlanID").getAsInt());
        assertEquals("Active", sold.get("Status").getAsString());
        assertEquals("DE89370400440532013000", sold.get("IBAN").getAsString());
    }

    @Test
    public void aVoucherActivatesItsPlan() {
        // Sets the phone's purchase date on the server before the app loads the device, so the app
        // reads a date 60 days back from there.
        backend.data.getAsJsonArray("consumerProducts").get(0).getAsJsonObject().addProperty("DateOfPurchase", LocalDate.now().minusDays(60).toString());
        choose("Screen Care Gift");
        ScanActivationCodeActivity scan = open(ScanActivationCodeActivity.class);
        ((EditText) scan.findViewById(R.id.etActivationCode)).setText("SCV-2025");
        scan.findViewById(R.id.btnContinue).performClick();
        open(PlanActivatedActivity.class);
        // 105 is the voucher plan's id, and using the code marks the first voucher used.
        assertEquals(105, last(backend.data.getAsJsonArray("soldPlans")).get("PlanID").getAsInt());
        assertTrue(backend.data.getAsJsonArray("vouchers").get(0).getAsJsonObject().get("Used").getAsBoolean());
    }

    @Test
    public void aVoucherRefusedAsAWholeShowsTheServersMessage() {
        backend.data.getAsJsonArray("consumerProducts").get(0).getAsJsonObject().addProperty("DateOfPurchase", LocalDate.now().minusDays(60).toString());
        choose("Screen Care Gift");
        ScanActivationCodeActivity scan = open(ScanActivationCodeActivity.class);
        // The device has left the account meanwhile: the server refuses the request with no entry per plan.
        backend.data.getAsJsonArray("consumerProducts").remove(0);
        ((EditText) scan.findViewById(R.id.etActivationCode)).setText("SCV-2025");
        scan.findViewById(R.id.btnContinue).performClick();
        TestRun.await(() -> scan.getBottomSheetDialog().isShowing());
        // The bottom sheet's title must show the server's refusal message as sent.
        assertEquals("No product found", ((TextView) scan.getBottomSheetDialog().findViewById(R.id.tvBottomSheetTitle)).getText().toString());
    }

    @Test
    public void aPlanChosenForAServiceRequestIsActivatedOnItsOwnScreen() {
        // Gson maps the server's JSON keys onto ConsumerProduct fields, so the phone passed in is
        // the one the server knows.
        ConsumerProduct phone = new Gson().fromJson(backend.data.getAsJsonArray("consumerProducts").get(0), ConsumerProduct.class);
        ClaimPlanSelectionActivity plans = open(ClaimPlanSelectionActivity.class,
                ClaimPlanSelectionActivity.createIntent(app, phone, null, "repair", true));
        RecyclerView list = plans.findViewById(R.id.rvSelectPlan);
        // The row at position 2 gets a view holder only once the list has been laid out after the
        // server's reply.
        TestRun.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Screen Shield", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvPlanName)).getText().toString());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Purchase date a month back and an empty cost.
        enterPurchase(LocalDate.now().minusDays(30).toString(), "");
        open(PlanActivationActivity.class).findViewById(R.id.btnActivate).performClick();
        open(PlanActivatedActivity.class);
        JsonObject sold = last(backend.data.getAsJsonArray("soldPlans"));
        // 102 is the Screen Shield plan's id.
        assertEquals(102, sold.get("PlanID").getAsInt());
        assertEquals("Active", sold.get("Status").getAsString());
    }

    /**
     * The newest entry, since entries are appended; an empty array makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    private static JsonObject last(JsonArray array) {
        return array.get(array.size() - 1).getAsJsonObject();
    }
}
