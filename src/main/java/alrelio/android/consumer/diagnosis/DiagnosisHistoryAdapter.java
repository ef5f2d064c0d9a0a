/*
 * Binds past diagnosis records to list rows that show a status, a relative creation time and a
 * type label. For each row, onBindViewHolder works out two flags: whether the status marks a
 * faulty result, and whether the record was created within 72 hours. The record, both flags and
 * the record's codes are captured in the row and button click listeners. Tapping a row opens the
 * result screen. Tapping the button goes through the fragment's runAfterAuth before opening a web
 * page built from a format string and the device key. AppConfig.detailedHistory chooses between
 * separate type and date views and one combined text.
 */
package alrelio.android.consumer.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.common.webView.WebViewActivity;
import alrelio.android.consumer.diagnosis.models.events.DiagnosisData;
import alrelio.android.consumer.util.AppStrings;
import alrelio.android.consumer.util.DateFormatter;
import alrelio.android.consumer.util.DeviceInfo;
import alrelio.android.consumer.util.DiagnosisUtils;

public class DiagnosisHistoryAdapter extends RecyclerView.Adapter<DiagnosisHistoryAdapter.DiagnosisViewHolder>{
    private final Context context;
    /**
     * Kept as given, not copied. getItemCount and onBindViewHolder both read this list directly by
     * position.
     */
    private final List<DiagnosisData> diagnosisList;
    /**
     * Only its device unique key is read, when the repair or help link is built.
     */
    private DeviceInfo deviceProfile;
    /**
     * Used only to wrap the button's link opening in runAfterAuth.
     */
    private DiagnosisSelectionFragment fragment;
    /**
     * Set on each row's action button only when positive. Zero or less leaves the width from the
     * layout.
     */
    private final int maxWidth;

    DiagnosisHistoryAdapter(Context context, DiagnosisSelectionFragment fragment, List<DiagnosisData> diagnosisList, DeviceInfo deviceProfile, int maxWidth) {
        this.context = context;
        this.diagnosisList = diagnosisList;
        this.deviceProfile = deviceProfile;
        this.fragment = fragment;
        this.maxWidth = maxWidth;
    }

    @Override
    public DiagnosisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diagnosis_history, parent, false);
        return new DiagnosisViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DiagnosisViewHolder holder, int position) {
        // Stays empty unless the record is both recent and faulty. The empty list is still passed
        // to the result screen on a row tap.
        ArrayList<String> irisCodes = new ArrayList<>();
        final DiagnosisData data = diagnosisList.get(position);
        // Stays false when the created date is null or fails both patterns. In that case the
        // action button is hidden and no codes are fetched.
        boolean isDisgnosisDoneWithIn72hrs = false;
        boolean isResultFaulty;
        // Only statuses 1 and 2 are mapped. Any other value, including 0, shows the not-available
        // text with the same icon as status 1 and counts as not faulty.
        if (data.getStatus() == 1) { // All Good
            holder.statusText.setText(context.getString(R.string.all_good));
            holder.iconImage.setImageResource(R.drawable.perfect);
            holder.statusText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.general_text));
            isResultFaulty = false;
        } else if (data.getStatus() == 2) { // Issues Found
            holder.statusText.setText(context.getString(R.string.issues_found));
            holder.iconImage.setImageResource(R.drawable.thumbs_down);
            // The red colour is used only in branded UI. Otherwise issues use the same text colour
            // as the other statuses.
            holder.statusText.setTextColor(androidx.core.content.ContextCompat.getColor(context, AppConfig.brandedUi ? R.color.red : R.color.general_text));
            isResultFaulty = true;
        } else { // Not Available
            holder.statusText.setText(context.getString(R.string.not_available));
            holder.iconImage.setImageResource(R.drawable.perfect);
            holder.statusText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.general_text));
            isResultFaulty = false;
        }

        String timeAgo = "";
        if (data.getCreatedDate() != null) {
            try {
                // This pattern needs milliseconds and a numeric zone offset. A string without them
                // throws ParseException and is retried with the plain pattern in the catch block.
                SimpleDateFormat desiredDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
                Date createdDate = desiredDateFormat.parse(data.getCreatedDate());

                if (createdDate != null) {
                    Logger.d("createdDate getTime " + createdDate.getTime());
                    // Get diagnosis time ago
                    timeAgo = DateFormatter.getTimeAgo(this.context, createdDate.getTime());
                    // Check if the diagnosis was done within 72hrs
                    isDisgnosisDoneWithIn72hrs = DateFormatter.isWithin72Hours(this.context, createdDate.getTime());
                    Logger.d("timeAgo " + timeAgo);
                    Logger.d("isDisgnosisDoneWithIn72hrs " + isDisgnosisDoneWithIn72hrs);
                }
            } catch (ParseException e) {
                Logger.d(e.getLocalizedMessage());
                // Fall back to the database date format
                SimpleDateFormat db_Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date createdDate;
                // If the second pattern also fails, timeAgo stays empty and the 72-hour flag stays
                // false.
                try {
                    createdDate = db_Format.parse(data.getCreatedDate());
                } catch (ParseException exp) {
                    createdDate = null;
                    Logger.d("Date Parsing Error");
                }
                // Get diagnosis time ago
                if (createdDate != null) {
                    timeAgo = DateFormatter.getTimeAgo(this.context, createdDate.getTime());
                    isDisgnosisDoneWithIn72hrs = DateFormatter.isWithin72Hours(this.context, createdDate.getTime());
                }
            }
        }

        // The separator survives only when both the type and the time text are non-empty. For
        // example, type "Full" with time text t gives "Full | t", while an empty type gives just
        // t.
        String pipe = " | ";
        String type = "";

        if (timeAgo.equalsIgnoreCase("")) {
            pipe = "";
        }

        if (data.getType() == null || data.getType().equalsIgnoreCase("")) {
            pipe = "";
        } else {
            // The type is trimmed only when it is present. Otherwise it stays empty.
            type = data.getType().trim();
        }

        if (AppConfig.detailedHistory) { // Separate views for the diagnosis type and date, with an action button
            // getEventTypeLabel returns an empty string when no keyword matches, so the raw
            // trimmed type is kept on the next line.
            String eventTypeGerman = getEventTypeLabel(type);
            Logger.d("eventTypeGerman " + eventTypeGerman);

            type = !TextUtils.isEmpty(eventTypeGerman) ? eventTypeGerman : type;

            if (!TextUtils.isEmpty(timeAgo)) {
                holder.dateText.setText(timeAgo);
                holder.dateText.setVisibility(View.VISIBLE);
            } else {
                holder.dateText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(type)) {
                // In this mode the view holds only the type. The time goes to dateText.
                holder.typeAndDateText.setText(type);
                holder.typeAndDateText.setVisibility(View.VISIBLE);
            } else {
                holder.typeAndDateText.setVisibility(View.GONE);
            }

            // The button appears only for recent diagnoses. Its text depends on whether the result
            // was faulty.
            if (isDisgnosisDoneWithIn72hrs) {
                holder.actionButton.setText(context.getString(isResultFaulty ? R.string.book_repair_action_util : R.string.get_expert_help));
                holder.actionButton.setVisibility(View.VISIBLE);
            } else {
                holder.actionButton.setVisibility(View.GONE);
            }
        } else { // Type and date shown together in one TextView
            // In compact mode the button and the separate date view are hidden. Type, separator
            // and time are joined into one string.
            holder.actionButton.setVisibility(View.GONE);
            holder.dateText.setVisibility(View.GONE);
            holder.typeAndDateText.setText(String.format("%s%s%s", type, pipe, timeAgo));
        }
        // Codes are fetched only for recent faulty results. The same list feeds both click
        // handlers.
        if (isDisgnosisDoneWithIn72hrs && isResultFaulty) irisCodes = DiagnosisUtils.getIrisCodes(data);

        if (maxWidth > 0) {
            // The width is applied even when the button is hidden.
            holder.actionButton.setWidth(maxWidth); // Apply the calculated maximum width to the button
        }

        // Lambdas can only capture effectively final locals, and irisCodes and both flags are
        // reassigned above, so final copies are made here.
        final ArrayList<String> finalIrisCodes = irisCodes;
        final boolean finalIsDisgnosisDoneWithIn72hrs = isDisgnosisDoneWithIn72hrs;
        final boolean finalIsResultFaulty = isResultFaulty;
        holder.itemLayout.setOnClickListener(v -> openResult(data, finalIrisCodes, finalIsDisgnosisDoneWithIn72hrs, finalIsResultFaulty, v));
        holder.actionButton.setOnClickListener(v -> handleRepairClick(finalIsResultFaulty, finalIrisCodes, v));
    }

    /**
     * Starts DiagnosisResultActivity with the grouped record, the captured codes and both flags
     * under fixed extra keys, then applies a slide-up transition. context must be a BaseActivity
     * or the cast throws ClassCastException. The view argument is not read.
     */
    private void openResult(DiagnosisData data, ArrayList<String> passIrisCodes, boolean isDisgnosisDoneWithIn72hrs, boolean isResultFaulty, View view) {
        // Logs codes taken afresh from the record. These can differ from passIrisCodes, which is
        // empty unless the record is recent and faulty.
        Logger.i(new Gson().toJson(DiagnosisUtils.getIrisCodes(data)));

        Intent intent = new Intent(context, DiagnosisResultActivity.class);
        intent.putExtra("selected_diagnosis_array", DiagnosisUtils.groupDiagnosisData(data));
        intent.putExtra("diagnosis_iris_code_array", passIrisCodes);
        intent.putExtra("screenTag","DiagnosisHistory");
        intent.putExtra("isDiagnosisDoneWithin72hrs", isDisgnosisDoneWithIn72hrs);
        intent.putExtra("isResultFaulty", isResultFaulty);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
    }

    /**
     * The link is opened through the fragment's runAfterAuth rather than directly, with null as
     * its second argument.
     */
    private void handleRepairClick(boolean isFaulty, ArrayList<String> irisCodes, View view) {
        fragment.runAfterAuth(() -> openRepairLink(isFaulty, irisCodes), null);
    }

    /**
     * A faulty result builds its link from AppStrings.get(21) with the device key and the joined
     * codes. Any other result uses AppStrings.get(19) with the device key only. Nothing opens if
     * the chosen format string is empty, or, for a faulty result, if the code list or its joined
     * form is empty.
     */
    private void openRepairLink(boolean isFaulty, ArrayList<String> irisCodes) {
        String finalLinkForRepaiDefaultDevice;
        if (isFaulty) {
            String diagnosisIRISCode = DiagnosisUtils.joinNamesForUrl(irisCodes) ;

            if (!TextUtils.isEmpty(AppStrings.get(21))
                    && irisCodes != null
                    && irisCodes.size() > 0
                    && !TextUtils.isEmpty(diagnosisIRISCode)) {
                // The format string receives the device key first and the joined codes second.
                finalLinkForRepaiDefaultDevice = String.format(AppStrings.get(21), deviceProfile.getDeviceUniqueKey(), diagnosisIRISCode);
                Logger.d("finalLinkForRepaiDefaultDevice "+finalLinkForRepaiDefaultDevice);
                context.startActivity(WebViewActivity.createIntent(context, finalLinkForRepaiDefaultDevice, "", "", false, false, false, false, false));
            }
        } else {
            if (!TextUtils.isEmpty(AppStrings.get(19))) {
                finalLinkForRepaiDefaultDevice = String.format(AppStrings.get(19), deviceProfile.getDeviceUniqueKey());
                context.startActivity(WebViewActivity.createIntent(context, finalLinkForRepaiDefaultDevice, "", "", false, false, false, false, false));
            }
        }
    }

    /**
     * Matches keywords as case-insensitive substrings, and the first match wins, in the order
     * boot+custom, boot+full, remote+custom, remote+full, custom, full. For example, "Remote FULL"
     * gives the remote-initiated label, a space, and the full-diagnosis label. "boot custom full"
     * gives boot+custom. Empty, null or unmatched input returns an empty string.
     */
    public String getEventTypeLabel(String eventType) {
        if (!TextUtils.isEmpty(eventType)){
            if (eventType.toLowerCase().contains("boot") && eventType.toLowerCase().contains("custom")){
                return context.getString(R.string.boot_initiated)+" "+context.getString(R.string.custom_diagnosis);
            } else if (eventType.toLowerCase().contains("boot") && eventType.toLowerCase().contains("full")){
                return context.getString(R.string.boot_initiated)+" "+context.getString(R.string.full_diagnosis);
            } else if (eventType.toLowerCase().contains("remote") && eventType.toLowerCase().contains("custom")){
                return context.getString(R.string.remot_initiated)+" "+context.getString(R.string.custom_diagnosis);
            } else if (eventType.toLowerCase().contains("remote") && eventType.toLowerCase().contains("full")){
                return context.getString(R.string.remot_initiated)+" "+context.getString(R.string.full_diagnosis);
            } else if (eventType.toLowerCase().contains("custom")){
                return context.getString(R.string.custom_diagnosis);
            } else if (eventType.toLowerCase().contains("full")){
                return context.getString(R.string.full_diagnosis);
            } else {//no data
                return "";
            }
        } else {//no data
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return diagnosisList.size();
    }

    /**
     * Looks up the row's views once per inflated item. Recycled holders reuse them, so every bind
     * must set visibility and text again.
     */
    static class DiagnosisViewHolder extends RecyclerView.ViewHolder {
        final TextView statusText;
        final ImageView iconImage;
        final TextView typeAndDateText;
        final TextView dateText;
        final RelativeLayout itemLayout;
        Button actionButton;

        DiagnosisViewHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.tvDiagnosisStatus);
            iconImage = itemView.findViewById(R.id.ivDiagnosis);
            typeAndDateText = itemView.findViewById(R.id.tvDiagnosisTypeAndDate);
            dateText = itemView.findViewById(R.id.tvDiagnosisDate);
            itemLayout = itemView.findViewById(R.id.rlDiagnosisHistory);
            actionButton = itemView.findViewById(R.id.btnRight);
        }
    }
}
