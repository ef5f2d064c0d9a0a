/*
 * Robolectric tests of DiagnosisResultActivity and DiagnosisResultAdapter, given a finished run of
 * three features in the selected_diagnosis_array extra. They check that results appear under group
 * headings and that the done button passes a TradeInRequest on to TradeInDeviceAmountActivity.
 * They also check that pressing back leads through a rating prompt to a feedback dialog, whose
 * text is tracked with CleverTap before the screen finishes, and how the adapter handles a reused
 * row.
 */
package alrelio.android.consumer.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.clevertap.android.sdk.CleverTapAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import alrelio.android.consumer.R;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.BatteryEvent;
import alrelio.android.consumer.diagnosis.models.events.EventInfo;
import alrelio.android.consumer.diagnosis.models.events.HistoryData;
import alrelio.android.consumer.diagnosis.models.events.StatusEvent;
import alrelio.android.consumer.diagnosis.models.events.WifiEvent;
import alrelio.android.consumer.diagnosis.tradeIn.TradeInDeviceAmountActivity;
import alrelio.android.consumer.diagnosis.tradeIn.models.TradeInRequest;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisResultTest {

    /** A finished run as DiagnosisActivity hands it on: battery and speaker pass, Wi-Fi is faulty. */
    private Intent finishedRun() {
        BatteryEvent battery = new BatteryEvent();
        battery.setStatus(1);
        WifiEvent wifi = new WifiEvent();
        wifi.setStatus(2);
        StatusEvent speaker = new StatusEvent();
        speaker.setStatus(1);
        ArrayList<DiagnosisFeature> run = new ArrayList<>();
        run.add(new DiagnosisFeature(3, "Battery", battery, 0));
        run.add(new DiagnosisFeature(6, "WiFi", wifi, 0));
        run.add(new DiagnosisFeature(17, "Speaker", speaker, 0));
        // Each feature's status matches its event's status: WiFi gets 2, and the others get 1.
        for (DiagnosisFeature feature : run) feature.setStatus(feature.getName().equals("WiFi") ? 2 : 1);
        return new Intent(RuntimeEnvironment.getApplication(), DiagnosisResultActivity.class).putExtra("selected_diagnosis_array", run);
    }

    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text views whose text contains the string, ignoring case,
        // so a label is found even inside a longer text.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void resultsAreGroupedAndTheTradeInGoesOnToValuation() {
        TradeInRequest request = new TradeInRequest();
        request.setReferenceId("D-77");
        DiagnosisResultActivity activity = Robolectric.buildActivity(DiagnosisResultActivity.class,
                finishedRun().putExtra("TradeInRequest", request)).setup().get();
        // Idling runs work posted during setup, so the result list is filled before it is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // Both headings and feature labels must be present; the feature named WiFi is shown as
        // Wi-Fi.
        for (String text : new String[]{"Hardware", "Battery", "Connectivity", "Wi-Fi", "Sound", "Speaker"})
            assertTrue(text, shows(screen, text));
        // For this run, the right button carries the book-repair label.
        assertEquals(activity.getString(R.string.book_repair_action_util), ((Button) activity.findViewById(R.id.btnRight)).getText().toString());

        activity.findViewById(R.id.btn_done).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TradeInDeviceAmountActivity.class.getName(), next.getComponent().getClassName());
        // The reference id set on the request reaches the valuation screen unchanged.
        assertEquals("D-77", ((TradeInRequest) next.getParcelableExtra("TradeInRequest")).getReferenceId());
    }

    @Test
    public void feedbackTypedInTheRatingPromptIsTrackedAndTheScreenCloses() {
        DiagnosisResultActivity activity = Robolectric.buildActivity(DiagnosisResultActivity.class, finishedRun()).setup().get();
        // Back does not close the screen here; it opens the rating sheet checked next.
        activity.onBackPressed();
        Dialog ratingSheet = ShadowDialog.getLatestDialog();
        assertTrue(shows(ratingSheet.getWindow().getDecorView(), activity.getString(R.string.rate_description)));
        ratingSheet.findViewById(R.id.btnSecondary).performClick();
        // The secondary button keeps the activity open and shows a feedback dialog, which becomes
        // the latest dialog read below.
        assertFalse(activity.isFinishing());

        Dialog feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.etInput)).setText("The camera test was hard to follow");
        feedback.findViewById(R.id.btnYes).performClick();
        assertTrue(activity.isFinishing());
        List<Map<String, Object>> events = CleverTapAPI.getDefaultInstance(activity).getEvents();
        // The most recent tracked event is the feedback, with the typed text under Customer
        // Feedback.
        Map<String, Object> tracked = events.get(events.size() - 1);
        assertEquals("App Usage - Customer Feedback", tracked.get("evtName"));
        assertEquals("The camera test was hard to follow", tracked.get("Customer Feedback"));
    }

    /** A row shown again for a result without details, as the list recycles it, no longer opens its former result's details. */
    @Test
    public void aRecycledRowOpensNoDetailsOfTheResultItShowedBefore() {
        DiagnosisResultActivity activity = Robolectric.buildActivity(DiagnosisResultActivity.class, finishedRun()).setup().get();
        HistoryData wifi = new HistoryData();
        wifi.setName("Wi-Fi");
        wifi.setStatus(2);
        wifi.setEventData(new ArrayList<>(Collections.singletonList(new EventInfo())));
        HistoryData speaker = new HistoryData();
        speaker.setName("Speaker");
        speaker.setStatus(1);
        DiagnosisResultAdapter adapter = new DiagnosisResultAdapter(activity);
        adapter.setItems(new ArrayList<>(Arrays.asList(wifi, speaker)));
        // One holder bound twice, first to Wi-Fi with event details and then to Speaker without
        // any, reproduces a row being reused.
        DiagnosisResultAdapter.DiagnosisResultViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // After rebinding, the click must act on Speaker: the details list stays gone and Wi-Fi's
        // expanded flag is not toggled.
        row.itemView.findViewById(R.id.llResultItem).performClick();
        assertEquals(View.GONE, row.itemView.findViewById(R.id.rvEventInfo).getVisibility());
        assertFalse(wifi.isExpanded());
    }
}
