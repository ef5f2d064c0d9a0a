/*
 * Defines the claim form screen's callbacks and the base of its presenter. The presenter reports
 * through View: loaded bills and damage types, progress and errors, and the result of the server's
 * claim check, which is either rejected or proceed. Presenter only adds an analytics tracker to
 * the services it hands to BasePresenter.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.claimForm;

import android.content.Context;

import java.util.ArrayList;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.mvp.BasePresenter;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.common.analytics.AnalyticsTracker;
import alrelio.android.consumer.data.models.BillDocument;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.service.models.claimFulfilment.DamageType;

public interface ClaimFormContract {
    interface View extends BaseCallback {
        void showLoading(String message);

        /**
         * In ClaimRaiseActivity, finish is passed on unchanged as showMessage's last argument.
         */
        void showError(String message, boolean finish);

        void showBillDocuments(ArrayList<BillDocument> billDocuments);

        void showDamageTypes(ArrayList<DamageType> damageTypes);

        /**
         * The server rejects the claim: the request it keeps for it (0 for none) and why.
         */
        void onClaimRejected(int consumerServiceRequestId, String message);

        void proceedWithClaim();

        void onAlternateNumberUpdated();
    }

    abstract class Presenter extends BasePresenter {
        protected final AnalyticsTracker analyticsTracker;

        /**
         * Package-private, so only classes in this package can extend it.
         */
        Presenter(ApiDataSource apiService, BaseRepository disposables, BaseCallback callback, Context context,
                  AnalyticsTracker analyticsTracker) {
            super(apiService, disposables, callback, context);
            this.analyticsTracker = analyticsTracker;
        }
    }
}
