/*
 * Builds the services page from the product its host activity holds. The status line shows the
 * product's service request ID when it is positive and a no-requests text otherwise. The button
 * hands the product to ClaimRaiseRouter with "repair". The host must implement
 * DeviceDetailsContract.DeviceDetailsHost and extend BaseActivity, or the casts throw
 * ClassCastException.
 */
package alrelio.android.consumer.service.services;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.ownership.deviceDetails.DeviceDetailsContract;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.helper.ClaimRaiseRouter;

/**
 * The services page of a device: its service request under way, if any, and raising a request
 * (a claim under a plan or a repair) for it.
 */
public class ServicesFragment extends Fragment {

    public static ServicesFragment newInstance() {
        return new ServicesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_services, container, false);
        ConsumerProduct product = ((DeviceDetailsContract.DeviceDetailsHost) requireActivity()).getProduct();
        ((TextView) view.findViewById(R.id.tvServiceStatus)).setText(product.getConsumerServiceRequestID() > 0
                ? getString(R.string.service_request_under_way, product.getConsumerServiceRequestID()) : getString(R.string.no_service_requests));
        // The product is read from the host again at click time, not reused from onCreateView. The
        // router therefore gets whatever product the host holds when the button is pressed.
        view.findViewById(R.id.btnRaiseRequest).setOnClickListener(button ->
                new ClaimRaiseRouter(((DeviceDetailsContract.DeviceDetailsHost) requireActivity()).getProduct(),
                        (BaseActivity) requireActivity(), "repair").onRaiseClaimClicked(false));
        return view;
    }
}
