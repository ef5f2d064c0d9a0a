/*
 * Loads the plans a consumer's product can claim under and passes them to the plan selection view.
 * fetchPlans shows progress and sends the consumer and product IDs in a request tagged
 * fetchEligiblePlans, naming this presenter as the callback. Each of the three callbacks hides the
 * progress first. Then it either hands the response data to the view as plan groups or shows an
 * error that also finishes the screen.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.mvp.BasePresenter;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * Loads the plan groups of a device, with the plans sold for it and their covers, for a claim.
 */
public class ClaimPlanSelectionPresenter extends BasePresenter {

    public ClaimPlanSelectionPresenter(ApiDataSource apiService, BaseRepository disposables, BaseCallback callback, Context context) {
        super(apiService, disposables, callback, context);
    }

    /**
     * The callback given to the constructor is cast to the view type, so it must implement
     * ClaimPlanSelectionView or every view() call throws ClassCastException.
     */
    private ClaimPlanSelectionContract.ClaimPlanSelectionView view() {
        return (ClaimPlanSelectionContract.ClaimPlanSelectionView) callback;
    }

    public void fetchPlans(ConsumerProduct product) {
        // Progress is shown before the request is sent, and each callback below hides it.
        view().showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerID", product.getConsumerID());
        params.put("ConsumerProductID", product.getConsumerProductID());
        // The tag comes back to the callbacks, but they ignore it because this presenter sends
        // only this one request.
        ApiClient.request("fetchEligiblePlans", apiService.fetchEligiblePlans(params), disposables, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        view().hideProgress();
        // The cast is unchecked, so a payload of another type fails only when the list's elements
        // are read.
        view().showPlanGroups((ArrayList<PlanGroup>) response.getData());
    }

    @Override
    public void onFailure(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        view().hideProgress();
        // A null response, or a null or empty message, falls back to the generic
        // something_went_wrong text.
        String message = response != null ? response.getMsg() : null;
        view().showError(TextUtils.isEmpty(message) ? context.getString(R.string.something_went_wrong) : message, true);
    }

    @Override
    public void onError(String tag, Throwable error, HashMap<String, Object> extras) {
        view().hideProgress();
        // The thrown error's own text is never shown; the consumer sees only the generic message.
        view().showError(context.getString(R.string.something_went_wrong), true);
    }
}
