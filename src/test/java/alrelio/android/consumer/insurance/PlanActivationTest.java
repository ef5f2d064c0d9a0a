package alrelio.android.consumer.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import alrelio.android.consumer.R;
import alrelio.android.consumer.TestRun;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.diagnosis.StartDiagnosisActivity;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.insurance.planActivation.DevicePurchaseDateActivity;
import alrelio.android.consumer.insurance.planActivation.PlanActivatedActivity;
import alrelio.android.consumer.payment.makePayment.MakePaymentActivity;
import alrelio.android.consumer.payment.models.PaymentParams;
import alrelio.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PlanActivationTest {
    @Rule
    public final BackendStandIn backend = new BackendStandIn();
    private DevicePurchaseDateActivity activity;
    private Intent diagnosis;

    @Before
    public void setUp() {
        AlrelioApp.setDefaultDeviceProduct(new Gson().fromJson(backend.data.getAsJsonArray("consumerProducts").get(0), ConsumerProduct.class));
    }

    /** Screen Care (plan 104: diagnosis and eligibility) for this device bought a month ago at this cost, up to the diagnosis. */
    private void buyScreenCare(String cost) {
        JsonObject group = new JsonObject();
        group.addProperty("Group", 4);
        group.add("PlanDetails", new JsonArray());
        for (JsonElement plan : backend.data.getAsJsonArray("plans"))
            if (plan.getAsJsonObject().get("PlanID").getAsInt() == 104) group.getAsJsonArray("PlanDetails").add(plan);
        ArrayList<PlanGroup> groups = new ArrayList<>(Arrays.asList(new Gson().fromJson(group, PlanGroup.class)));
        activity = Robolectric.buildActivity(DevicePurchaseDateActivity.class, DevicePurchaseDateActivity.newIntent(
                RuntimeEnvironment.getApplication(), groups, 0, "Buy a Plan")).setup().get();
        ((EditText) activity.findViewById(R.id.etDateOfPurchase)).setText(LocalDate.now().minusDays(30).toString());
        ((EditText) activity.findViewById(R.id.etPurchaseCost)).setText(cost);
        activity.findViewById(R.id.btnContinue).performClick();
        diagnosis = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartDiagnosisActivity.class.getName(), diagnosis.getComponent().getClassName());
        assertEquals(Arrays.asList("Touch", "Display"), diagnosis.getStringArrayListExtra("selected_diagnosis_array"));
    }

    /** The diagnosis returns as DiagnosisActivity returns it to its caller. */
    private void diagnosisEnds(int status) {
        shadowOf(activity).receiveResult(diagnosis, Activity.RESULT_OK, new Intent(diagnosis).putExtra("status", status)
                .putExtra("MirrorTestReferenceID", "").putExtra("DiagnosisUniqueID", "diag-77"));
    }

    private Intent nextScreen() {
        Intent[] next = new Intent[1];
        TestRun.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aFailedDiagnosisEndsTheFlow() {
        int soldBefore = backend.data.getAsJsonArray("soldPlans").size();
        buyScreenCare("60000");
        diagnosisEnds(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPrimary).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(soldBefore, backend.data.getAsJsonArray("soldPlans").size());
    }

    @Test
    public void aPassedDiagnosisGoesOnThroughEligibilityToActivation() {
        buyScreenCare("60000");
        diagnosisEnds(1);
        assertEquals(PlanActivatedActivity.class.getName(), nextScreen().getComponent().getClassName());
        JsonObject sold = last(backend.data.getAsJsonArray("soldPlans"));
        assertEquals("Active", sold.get("Status").getAsString());
        assertEquals(104, sold.get("PlanID").getAsInt());
    }

    @Test
    public void aPlanTheDeviceCostDoesNotIncludeGoesToPaymentInTheChosenState() {
        buyScreenCare("30000");
        diagnosisEnds(1);
        DialogFragment[] picker = new DialogFragment[1];
        TestRun.await(() -> (picker[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("select location")) != null);
        ((Spinner) picker[0].requireView().findViewById(R.id.spState)).setSelection(1);
        ((EditText) picker[0].requireView().findViewById(R.id.etZipcode)).setText("600001");
        picker[0].requireView().findViewById(R.id.btnContinue).performClick();
        Intent payment = nextScreen();
        assertEquals(MakePaymentActivity.class.getName(), payment.getComponent().getClassName());
        // 999 INR with Tamil Nadu's 12% tax, in paise; the backend keeps that payment for the sold plan.
        PaymentParams params = payment.getParcelableExtra("PaymentParams");
        assertEquals("111888", params.getAmount());
        JsonArray processes = backend.data.getAsJsonArray("paymentProcesses");
        assertEquals(params.getPaymentProcessID(), processes.get(processes.size() - 1).getAsJsonObject().get("id").getAsString());
        assertEquals("Created", last(backend.data.getAsJsonArray("soldPlans")).get("Status").getAsString());
    }

    private static JsonObject last(JsonArray array) {
        return array.get(array.size() - 1).getAsJsonObject();
    }
}
