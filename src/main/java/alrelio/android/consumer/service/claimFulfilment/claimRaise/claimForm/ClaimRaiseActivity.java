package alrelio.android.consumer.service.claimFulfilment.claimRaise.claimForm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.BillDocument;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.ProductDetails;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.helper.RaiseClaimHelper;
import alrelio.android.consumer.service.models.claimFulfilment.DamageType;
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments;
import alrelio.android.consumer.user.profile.places.searchArea.SearchAreaActivity;

/**
 * The claim form of a cover: the device's bills, the damage types of the cover, the incident and
 * the consumer's alternate number. The server checks the claim first; a claim it does not reject
 * goes on to the booking of its service.
 */
public class ClaimRaiseActivity extends BaseActivity implements ClaimFormContract.View {
    ClaimFormPresenter presenter;
    private ConsumerProduct consumerProduct;
    private ProductDetails productDetails;
    private ArrayList<DamageType> damageTypes = new ArrayList<>();
    private InvoiceForClaimArguments arguments;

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
        findViewById(R.id.btnSaveAlternateNumber).setOnClickListener(view -> presenter.updateAlternateMobileNumber(
                consumerPreferences.getConsumerId(), ((EditText) findViewById(R.id.etAlternateNumber)).getText().toString()));
        findViewById(R.id.btnSubmitClaim).setOnClickListener(view -> submitClaim());
        presenter.loadBillDocuments(consumerProduct.getConsumerProductID());
        presenter.loadDamageTypes(consumerPreferences.getConsumerId(), productDetails.getSoldPlanID(),
                productDetails.getSelectedSoldPlanCoverage().getSoldPlanCoverageID());
    }

    private void submitClaim() {
        int position = ((ListView) findViewById(R.id.lvDamageTypes)).getCheckedItemPosition();
        if (position == ListView.INVALID_POSITION) {
            showMessage(getString(R.string.select_damage_type), Toast.LENGTH_SHORT, true);
            return;
        }
        arguments = RaiseClaimHelper.buildInvoiceArguments(consumerPreferences, productDetails, consumerProduct);
        arguments.setDamage(damageTypes.get(position).getDamage());
        arguments.setDamageId(damageTypes.get(position).getDamageID());
        arguments.setDescriptionOfDamage(((EditText) findViewById(R.id.etDescription)).getText().toString());
        arguments.setIncidentDate(((EditText) findViewById(R.id.etIncidentDate)).getText().toString());
        presenter.checkClaimRejection(arguments);
    }

    @Override
    public void showBillDocuments(ArrayList<BillDocument> billDocuments) {
        ArrayList<String> names = new ArrayList<>();
        for (BillDocument bill : billDocuments) names.add(bill.getFileName());
        ((TextView) findViewById(R.id.tvBills)).setText(names.isEmpty() ? getString(R.string.no_bills) : TextUtils.join("\n", names));
    }

    @Override
    public void showDamageTypes(ArrayList<DamageType> damageTypes) {
        this.damageTypes = damageTypes;
        ArrayList<String> names = new ArrayList<>();
        for (DamageType damageType : damageTypes) names.add(damageType.getDamage());
        ((ListView) findViewById(R.id.lvDamageTypes)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
    }

    @Override
    public void onClaimRejected(int consumerServiceRequestId, String message) {
        ((TextView) findViewById(R.id.tvClaimStatus)).setText(getString(R.string.claim_rejected, message));
        findViewById(R.id.btnSubmitClaim).setEnabled(false);
    }

    @Override
    public void proceedWithClaim() {
        startActivity(SearchAreaActivity.createIntent(context, consumerProduct, getIntent().getStringExtra("ServiceCategory"), 4,
                false, false, arguments, null, false));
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
        showMessage(message, Toast.LENGTH_LONG, finish);
    }

    @Override
    protected void inject(AppComponent2 appComponent) {
        appComponent.inject(this);
    }
}
