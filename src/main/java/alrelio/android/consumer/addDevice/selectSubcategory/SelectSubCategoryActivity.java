/*
 * Shows the product subcategories for the category code in the launching intent, lets the user
 * filter them with a search field, and opens the model screen for the tapped one. initViews reads
 * the extras, wires the search watcher and asks the presenter to load. The presenter answers
 * through the view methods: setSubCategories keeps the list that each later search is filtered
 * against, and showSubCategories puts a list on screen. The pushed flag decides both the back icon
 * and the exit animation, so the two always match.
 */
package alrelio.android.consumer.addDevice.selectSubcategory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.addDevice.holders.VH_SubCategory;
import alrelio.android.consumer.addDevice.selectModel.SelectModelActivity;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.adapters.recycler.AdapterBuilder;
import alrelio.android.consumer.common.adapters.recycler.RecyclerAdapter;
import alrelio.android.consumer.data.models.ProductSubCategory;
import alrelio.android.consumer.util.NetworkUtils;

public class SelectSubCategoryActivity extends BaseActivity implements SelectSubCategoryContract.SubCategoryView {

    /**
     * Used by initViews and the search watcher without a null check, so it must be set before
     * onCreate reaches initViews.
     */
    SubCategoryPresenter presenter;
    Picasso picasso;
    @BindView(R.id.rvSubCategories) RecyclerView rvSubCategories;
    @BindView(R.id.llLoading) LinearLayout llLoading;
    @BindView(R.id.ivBack) ImageView ivBack;
    @BindView(R.id.etSearchView) EditText etSearchView;
    @BindView(R.id.llSearchModel) LinearLayout llSearchModel;
    /**
     * Set by the launcher: true gives the back arrow and a slide-right exit, false gives the cross
     * icon and a slide-down exit.
     */
    private boolean isPushed = false;
    /**
     * Defaults to 3 both here and in readIntentExtras when the extra is absent, and is passed
     * unchanged to the model screen.
     */
    private int listener = 3;
    private String source;
    /**
     * readIntentExtras overwrites this with getStringExtra, which yields null rather than this
     * empty default when the intent has no "ServiceCategory" extra.
     */
    private String serviceCategory = "";
    private String token = "";
    private int tokenId;

    /**
     * The full list last handed over through setSubCategories; it is empty until then, so typing
     * before the load completes filters an empty list.
     */
    private ArrayList<ProductSubCategory> subCategories = new ArrayList<>();

    /**
     * The extra keys written here must match the keys readIntentExtras reads; if one differs, the
     * read falls back silently to its default.
     */
    public static Intent createIntent(Context context, String categoryCode, int listener, String source, boolean pushed, String flow) {
        Intent intent = new Intent(context, SelectSubCategoryActivity.class);
        intent.putExtra("ServiceCategory", categoryCode);
        intent.putExtra("listener", listener);
        intent.putExtra("Source", source);
        intent.putExtra("flow", flow);
        intent.putExtra("isPushed", pushed);
        return intent;
    }

    /**
     * Adds the token extras on top of createIntent, under the keys "token" and "tokenID".
     */
    public static Intent createIntentWithToken(Context context, String categoryCode, int listener, String source, boolean pushed, String token, int tokenId, String flow) {
        Intent intent = createIntent(context, categoryCode, listener, source, pushed, flow);
        intent.putExtra("token", token);
        intent.putExtra("tokenID", tokenId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sub_category);
        initViews();
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    /**
     * readIntentExtras runs first because the back icon and the load request depend on isPushed
     * and serviceCategory.
     */
    public void initViews() {
        readIntentExtras();
        setupSearch();
        ivBack.setImageResource(isPushed ? R.drawable.ic_back : R.drawable.ic_back_cross);
        baseToolbar.setVisibility(android.view.View.GONE);
        presenter.loadSubCategories(serviceCategory);
        NetworkUtils.bindSearchView(etSearchView, llSearchModel);
    }

    private void readIntentExtras() {
        isPushed = getIntent().getBooleanExtra("isPushed", false);
        listener = getIntent().getIntExtra("listener", 3);
        source = getIntent().getStringExtra("Source");
        serviceCategory = getIntent().getStringExtra("ServiceCategory");
        token = getIntent().getStringExtra("token");
        tokenId = getIntent().getIntExtra("tokenID", 0);
    }

    private void setupSearch() {
        etSearchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On every keystroke, sends the field's current text (not s) together with the
                // list stored by setSubCategories.
                presenter.filterSubCategories(etSearchView.getText().toString(), subCategories);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void setSubCategories(ArrayList<ProductSubCategory> subCategories) {
        // Keeps the reference without copying, so the search sees any later change made to that
        // same list object.
        this.subCategories = subCategories;
    }

    @Override
    public void showSubCategories(ArrayList<ProductSubCategory> subCategories) {
        // Serialises the whole list to JSON just for the debug log.
        Logger.d((Object) ("Subcategories : " + new Gson().toJson(subCategories)));
        // Builds a fresh adapter on every call, so each result fully replaces the previous list;
        // rows use item_subcategory with a VH_SubCategory holder and report taps to onItemClick.
        RecyclerAdapter adapter = new AdapterBuilder<>(context, ProductSubCategory.class, R.layout.item_subcategory, this::createViewHolder)
                .setItems(subCategories)
                .setClickable(true)
                .setOnItemClickListener(this::onItemClick)
                .build();
        final LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvSubCategories.setLayoutManager(manager);
        rvSubCategories.setAdapter(adapter);
        rvSubCategories.setItemAnimator(new DefaultItemAnimator());
    }

    private VH_SubCategory createViewHolder(View view) {
        return new VH_SubCategory(view, picasso);
    }

    /**
     * The adapter passes the tapped item as a plain Object, so it is cast back; a null item is
     * ignored instead of opening the model screen.
     */
    private void onItemClick(int pos, Object o) {
        ProductSubCategory subCategory = (ProductSubCategory) o;
        if (subCategory != null) {
            openModelScreen(subCategory);
        }
    }

    /**
     * showLoading and hideLoading are exact opposites: afterwards exactly one of the list and the
     * loading panel is visible.
     */
    @Override
    public void showLoading() {
        rvSubCategories.setVisibility(android.view.View.GONE);
        llLoading.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        rvSubCategories.setVisibility(android.view.View.VISIBLE);
        llLoading.setVisibility(android.view.View.GONE);
    }

    @Override
    public void showMessage(String message, boolean listenerNeeded) {
        // Forwards to the base class overload with 0 as the middle argument.
        showMessage(message, 0, listenerNeeded);
    }

    @Override
    protected BaseCallback getPresenterView() {
        return this;
    }

    @Override
    protected String getToolbarTitle() {
        return "Select Category";
    }

    private void openModelScreen(ProductSubCategory subCategory) {
        // Carries the chosen subcategory, category code, listener and source over, and always
        // opens the model screen as pushed (true).
        startActivity(SelectModelActivity.createIntent(context, subCategory, serviceCategory, listener, source, true, flow));
        overridePendingTransition(R.anim.enter_from_right, R.anim.stay);
    }
    @OnClick
    void onBackPress() {
        hideKeyboard();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation mirrors how the screen entered: pushed screens slide out to the
        // right, others slide down.
        if (isPushed) overridePendingTransition(R.anim.stay, R.anim.exit_to_right);
        else overridePendingTransition(R.anim.stay, R.anim.slide_down_bottom);
    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy, and is skipped when no presenter was set.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
