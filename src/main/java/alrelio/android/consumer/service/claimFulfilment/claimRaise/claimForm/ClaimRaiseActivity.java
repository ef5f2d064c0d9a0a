/*
 * onCreate reads the product and plan from the intent, then asks the presenter for the bills and
 * damage types; these come back through showBillDocuments and showDamageTypes. Submitting needs a
 * checked damage type; it builds the claim arguments and has the presenter check for a rejection.
 * proceedWithClaim then either raises the claim through ClaimRaiseRouter, with this activity
 * receiving onClaimRaised, or opens area search to book the service. Picked document URIs collect
 * in documents until a claim is raised.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.claimForm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.AttachFile;
import alrelio.android.consumer.data.models.BillDocument;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.ProductDetails;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.helper.ClaimRaiseRouter;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.helper.RaiseClaimCallback;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.helper.RaiseClaimHelper;
import alrelio.android.consumer.service.models.claimFulfilment.ConsumerClaimRequest;
import alrelio.android.consumer.service.models.claimFulfilment.DamageType;
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.service.raiseRequestResponse.RaiseRequestResponseActivity;
import alrelio.android.consumer.user.profile.places.searchArea.SearchAreaActivity;
import alrelio.android.consumer.util.NetworkUtils;

/**
 * The claim form of a cover: the device's bills, the damage types of the cover, the incident and
 * the consumer's alternate number. The server checks the claim first; a claim it does not reject
 * goes on to the booking of its service, or, where the cover needs the claim approved, is raised
 * here with the documents attached to it.
 */
public class ClaimRaiseActivity extends BaseActivity implements ClaimFormContract.View, RaiseClaimCallback {
    /**
     * Request code that onActivityResult matches to pick out the document chooser's result.
     */
    private static final int CHOOSE_DOCUMENT = 1;
    ClaimFormPresenter presenter;
    private ConsumerProduct consumerProduct;
    private ProductDetails productDetails;
    /**
     * Replaced by showDamageTypes and kept in the order of the list rows, so the checked row's
     * position indexes straight into it.
     */
    private ArrayList<DamageType> damageTypes = new ArrayList<>();
    /**
     * Built on each submit and read later in proceedWithClaim, so proceedWithClaim relies on a
     * submit having run first.
     */
    private InvoiceForClaimArguments arguments;
    /**
     * Holds the files the consumer picked, in pick order; each one gets the raised claim's request
     * id in onClaimRaised.
     */
    private final ArrayList<AttachFile> documents = new ArrayList<>();

    /**
     * isPushed is put on the intent but not read in this class; ServiceCategory is passed on to
     * the router and to the next screens.
     */
    public static Intent createIntent(Context context, ConsumerProduct consumerProduct, ProductDetails productDetails, String sourceTag,
                                      boolean isPushed) {
        return new Intent(context, ClaimRaiseActivity.class).putExtra("ConsumerProduct", consumerProduct)
                .putExtra("ProductDetail", productDetails).putExtra("ServiceCategory", sourceTag).putExtra("isPushed", isPushed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_raise);
        consumerProduct = getIntent().getParcelableExtra("ConsumerProduct");
        productDetails = getIntent().getParcelableExtra("ProductDetail");
        ((TextView) findViewById(R.id.tvClaimCover)).setText(productDetails.getPlanName() + " - " + productDetails.getSelectedSoldPlanCoverage().getTitle());
        ((EditText) findViewById(R.id.etAlternateNumber)).setText(consumerPreferences.getString("ConsumerAltMobile"));
        // Sends whatever the field holds, even an empty string; success comes back in
        // onAlternateNumberUpdated.
        findViewById(R.id.btnSaveAlternateNumber).setOnClickListener(view -> presenter.updateAlternateMobileNumber(
                consumerPreferences.getConsumerId(), ((EditText) findViewById(R.id.etAlternateNumber)).getText().toString()));
        findViewById(R.id.btnSubmitClaim).setOnClickListener(view -> submitClaim());
        // Documents go with a claim raised here: one that the cover needs approved.
        findViewById(R.id.btnAttachDocument).setVisibility(Boolean.TRUE.equals(productDetails.getSelectedSoldPlanCoverage()
                .getSkipClaimApproval()) ? View.GONE : View.VISIBLE);
        // The picked file comes back in onActivityResult under CHOOSE_DOCUMENT.
        findViewById(R.id.btnAttachDocument).setOnClickListener(view -> NetworkUtils.chooseFile(this, CHOOSE_DOCUMENT));
        // Both loads start together, and their results may arrive in either order, since each
        // fills its own view.
        presenter.loadBillDocuments(consumerProduct.getConsumerProductID());
        presenter.loadDamageTypes(consumerPreferences.getConsumerId(), productDetails.getSoldPlanID(),
                productDetails.getSelectedSoldPlanCoverage().getSoldPlanCoverageID());
    }

    private void submitClaim() {
        // Gives INVALID_POSITION when no row is checked, which includes the time before the damage
        // types arrive.
        int position = ((ListView) findViewById(R.id.lvDamageTypes)).getCheckedItemPosition();
        if (position == ListView.INVALID_POSITION) {
            showMessage(getString(R.string.select_damage_type), Toast.LENGTH_SHORT, true);
            return;
        }
        // Fresh arguments are built on each submit, so a second submit does not keep the earlier
        // damage, description or date.
        arguments = RaiseClaimHelper.buildInvoiceArguments(consumerPreferences, productDetails, consumerProduct);
        // Uses the same index as the checked row; e.g. a checked row 2 takes the name and id of
        // damageTypes.get(2).
        arguments.setDamage(damageTypes.get(position).getDamage());
        arguments.setDamageId(damageTypes.get(position).getDamageID());
        arguments.setDescriptionOfDamage(((EditText) findViewById(R.id.etDescription)).getText().toString());
        arguments.setIncidentDate(((EditText) findViewById(R.id.etIncidentDate)).getText().toString());
        // The answer comes back as onClaimRejected or proceedWithClaim.
        presenter.checkClaimRejection(arguments);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results that carry no URI.
        if (requestCode != CHOOSE_DOCUMENT || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // Keeps only the URI string; the document is sent later, once a claim is raised.
        documents.add(new AttachFile("document", data.getData().toString()));
        TextView names = findViewById(R.id.tvDocuments);
        // Puts a newline only between names, so two picks show as two lines with no leading break.
        names.append((names.length() > 0 ? "\n" : "") + NetworkUtils.getFileName(this, data.getData()));
    }

    @Override
    public void showBillDocuments(ArrayList<BillDocument> billDocuments) {
        ArrayList<String> names = new ArrayList<>();
        for (BillDocument bill : billDocuments) names.add(bill.getFileName());
        ((TextView) findViewById(R.id.tvBills)).setText(names.isEmpty() ? getString(R.string.no_bills) : TextUtils.join("\n", names));
    }

    @Override
    public void showDamageTypes(ArrayList<DamageType> damageTypes) {
        // Keeps the list it was handed, so the rows built from it below stay aligned with it.
        this.damageTypes = damageTypes;
        ArrayList<String> names = new ArrayList<>();
        for (DamageType damageType : damageTypes) names.add(damageType.getDamage());
        ((ListView) findViewById(R.id.lvDamageTypes)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
    }

    @Override
    public void onClaimRejected(int consumerServiceRequestId, String message) {
        ((TextView) findViewById(R.id.tvClaimStatus)).setText(getString(R.string.claim_rejected, message));
        // Disables submit so the same rejected claim cannot be sent again; the other controls stay
        // usable.
        findViewById(R.id.btnSubmitClaim).setEnabled(false);
    }

    @Override
    public void proceedWithClaim() {
        // A claim needing approval is raised from here through the router; any other goes to
        // booking, with the arguments passed to area search.
        if (arguments.isClaimApprovalRequired()) {
            new ClaimRaiseRouter(consumerProduct, this, getIntent().getStringExtra("ServiceCategory"))
                    .raiseClaim(productDetails, arguments, this);
            return;
        }
        startActivity(SearchAreaActivity.createIntent(context, consumerProduct, getIntent().getStringExtra("ServiceCategory"), 4,
                false, false, arguments, null, false));
        // The next screen slides up from the bottom while this one stays in place.
        overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
    }

    /**
     * The documents are kept with the raised claim; the claim-raised screen follows.
     */
    @Override
    public void onClaimRaised(ConsumerServiceRequest claimRequest) {
        // Every document gets the new request id before upload; documents picked after this point
        // are not sent.
        for (AttachFile document : documents) document.setConsumerServiceRequestId(claimRequest.getConsumerServiceRequestID());
        // Makes no upload call when nothing was picked.
        if (!documents.isEmpty()) presenter.submitRequestDocs(documents);
        // The claim-raised screen reads the claim in its own model, of the same JSON.
        ConsumerClaimRequest claim = new Gson().fromJson(new Gson().toJson(claimRequest), ConsumerClaimRequest.class);
        // The number 6 and flow are passed to the next screen unchanged.
        startActivity(RaiseRequestResponseActivity.createIntent(context, consumerProduct, claim, getIntent().getStringExtra("ServiceCategory"),
                productDetails, 6, flow));
        overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
    }

    @Override
    public void onAlternateNumberUpdated() {
        showMessage(getString(R.string.alternate_number_saved), Toast.LENGTH_SHORT, false);
    }

    @Override
    public void showProgress() {
        showLoader(getString(R.string.processing), false);
    }

    @Override
    public void showLoading(String message) {
        showLoader(message, false);
    }

    @Override
    public void showError(String message, boolean finish) {
        // Passes finish on unchanged to showMessage, with a long toast length.
        showMessage(message, Toast.LENGTH_LONG, finish);
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }
}
