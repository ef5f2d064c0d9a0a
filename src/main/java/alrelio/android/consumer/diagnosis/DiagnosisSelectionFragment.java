/*
 * Two buttons push StartDiagnosisFragment in mode 1 or 2, and a list shows past runs. After the
 * view is created, the presenter is asked either for server data keyed by the consumer id and
 * device profile, or for the local history when offline. Both answers come back through
 * showHistoryData, which replaces the list's adapter and shows or hides the message. The presenter
 * is detached when the view goes away.
 */
package alrelio.android.consumer.diagnosis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.fragment.BaseFragment;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.diagnosis.models.events.DiagnosisData;
import alrelio.android.consumer.util.DeviceInfo;
import alrelio.android.consumer.util.FragmentNavigator;

/**
 * The choice of a full or a custom diagnosis, and this device's past diagnoses: from the server
 * when online, else from the cache; a row opens its result.
 */
public class DiagnosisSelectionFragment extends BaseFragment implements DiagnosisContracts.DiagnosisHistoryView {
    /**
     * Package-visible so the component can fill it in inject; this and the two fields below stay
     * null until then.
     */
    DataStore dataStore;
    DiagnosisHistoryPresenter presenter;
    DeviceInfo deviceProfile;
    private RecyclerView historyList;
    private TextView historyMessage;

    public static Fragment newInstance() {
        return new DiagnosisSelectionFragment();
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diagnosis_selection, container, false);
        historyList = view.findViewById(R.id.rvDiagnosisHistory);
        historyList.setLayoutManager(new LinearLayoutManager(context));
        historyMessage = view.findViewById(R.id.tvHistoryMessage);
        // The full button opens mode 1 and the custom button mode 2, each passing true to
        // navigateTo.
        view.findViewById(R.id.btnFullDiagnosis).setOnClickListener(v -> FragmentNavigator.navigateTo(this, StartDiagnosisFragment.newInstance(1), true));
        view.findViewById(R.id.btnCustomDiagnosis).setOnClickListener(v -> FragmentNavigator.navigateTo(this, StartDiagnosisFragment.newInstance(2), true));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The online check runs once per view creation, so the source does not change while this
        // view lives.
        if (isConnected()) presenter.loadDiagnosisData(dataStore.getConsumerId(), deviceProfile);
        else presenter.loadLocalHistory();
    }

    @Override
    public void showHistoryData(List<DiagnosisData> history, boolean isDataAvailable, String text) {
        // A null history becomes an empty list, so the adapter always gets a list.
        historyList.setAdapter(new DiagnosisHistoryAdapter(context, this, history != null ? history : new ArrayList<>(), deviceProfile, 0));
        historyMessage.setText(text);
        // The message is shown only when the presenter reports no data, so it never covers a
        // filled list.
        historyMessage.setVisibility(isDataAvailable ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Detached before the view is torn down, so a late answer does not reach views that no
        // longer exist.
        presenter.detach();
        super.onDestroyView();
    }
}
