/*
 * Shows the file names of a device's bills on its bills page. The device comes from the hosting
 * activity, which must implement DeviceDetailsHost. onResume requests the bill list with this
 * fragment as callback, onSuccess refills the adapter built in createView and toggles the empty
 * note, and failures show a message. Requests are registered with the injected repository, which
 * is cleared when the view goes.
 */
package alrelio.android.consumer.ownership.deviceDetails.deviceBills;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.fragment.BaseFragment;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.models.BillDocument;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.ownership.deviceDetails.DeviceDetailsContract;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.webservice.ServiceCallback;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * The bills page of a device: the bills the server keeps for it.
 */
public class DeviceBillsFragment extends BaseFragment implements ServiceCallback {
    /**
     * Both are set from outside through DeviceBillsInjector.
     */
    ApiDataSource dataSource;
    BaseRepository repository;
    private ArrayAdapter<String> adapter;
    private View noBills;

    public static DeviceBillsFragment newInstance() {
        return new DeviceBillsFragment();
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_bills, container, false);
        // The adapter starts empty and is filled only from the server reply.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.lvBills)).setAdapter(adapter);
        noBills = view.findViewById(R.id.tvNoBills);
        return view;
    }

    /**
     * The bills are loaded each time the page shows, so a bill given meanwhile (an invoice upload)
     * is listed.
     */
    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, Object> params = new HashMap<>();
        // Throws ClassCastException if the host activity does not implement DeviceDetailsHost.
        params.put("ConsumerProductID", ((DeviceDetailsContract.DeviceDetailsHost) requireActivity()).getProduct().getConsumerProductID());
        ApiClient.request("getBillDocuments", dataSource.getBillDocuments(params), repository, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        // Clearing first keeps a reload from listing bills twice; three bills loaded twice still
        // show three rows.
        adapter.clear();
        for (BillDocument bill : (ArrayList<BillDocument>) response.getData()) adapter.add(bill.getFileName());
        // The no-bills note shows only when the reply held no bills.
        noBills.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        // A failure without a response falls back to the generic message.
        showMessage(response != null ? response.getMsg() : getString(R.string.something_went_wrong), 0, true);
    }

    @Override
    public void onError(String tag, Throwable error, HashMap<String, Object> extras) {
        showMessage(getString(R.string.something_went_wrong), 0, true);
    }

    @Override
    public void onDestroyView() {
        // Clears the repository the bill request was registered with before the views go.
        repository.clear();
        super.onDestroyView();
    }
}
