/*
 * Shows the document notice for a pickup request. newInstance stores the given Bundle as
 * arguments, createView inflates the details layout, and onViewCreated fills its text from the
 * request's reference ID and the saved consumer email.
 */
package alrelio.android.consumer.service.raiseRequestResponse.downloadPickupDocuments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.fragment.BaseFragment;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;

/**
 * The documents of a pickup request, to download and keep ready for the pickup.
 */
public class DownloadPickupDocumentsFragment extends BaseFragment {

    public static DownloadPickupDocumentsFragment newInstance(Bundle extras) {
        DownloadPickupDocumentsFragment fragment = new DownloadPickupDocumentsFragment();
        // Create the fragment through this method so that getArguments() is non-null in
        // onViewCreated.
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.activity_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must hold a ConsumerServiceRequest under this key, because it is
        // dereferenced next without a null check.
        ConsumerServiceRequest request = getArguments().getParcelable("ConsumerServiceRequest");
        ((TextView) view.findViewById(R.id.tvDetails)).setText(getString(R.string.pickup_documents_of, request.getReferenceID(),
                consumerPreferences.getString("ConsumerEmail")));
    }
}
