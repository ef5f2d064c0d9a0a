/*
 * Collects the consumer's issue description and writes it into the service request held in the
 * fragment's arguments. Then it moves on to ConfirmRequestFragment with those same arguments.
 */
package alrelio.android.consumer.service.issues.addIssue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.fragment.BaseFragment;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.service.schedule.confirm.ConfirmRequestFragment;
import alrelio.android.consumer.util.FragmentNavigator;

/**
 * The consumer describes the device's issue; it goes on the request, which goes on to the
 * confirmation.
 */
public class IssuesFragment extends BaseFragment {

    /**
     * The caller's bundle becomes the arguments and must hold a ConsumerServiceRequest, or the
     * Next click throws.
     */
    public static IssuesFragment newInstance(Bundle extras) {
        IssuesFragment fragment = new IssuesFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_issues, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getString(R.string.describe_the_issue), R.color.toolbar_text, R.color.toolbar, R.drawable.ic_back);
        EditText etIssue = view.findViewById(R.id.etIssueDescription);
        view.findViewById(R.id.btnNext).setOnClickListener(v -> {
            // The request is read when Next is clicked, so it reflects the arguments as they stand
            // then.
            ConsumerServiceRequest request = getArguments().getParcelable("ConsumerServiceRequest");
            // Leading and trailing whitespace is trimmed; an empty description is still accepted.
            request.setDescription(etIssue.getText().toString().trim());
            // Putting the edited request back makes sure the bundle holds the new description,
            // whether or not getParcelable returned the stored instance.
            getArguments().putParcelable("ConsumerServiceRequest", request);
            // The same bundle becomes the confirmation fragment's arguments, so every other extra
            // carries over.
            FragmentNavigator.navigateTo(this, ConfirmRequestFragment.newInstance(getArguments()), true);
        });
    }
}
