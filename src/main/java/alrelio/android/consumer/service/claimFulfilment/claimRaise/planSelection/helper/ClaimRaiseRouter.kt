/*
 * Routes a user who asks to raise a claim on a consumer product to the next screen, and reacts to
 * results reported through ClaimRaiseListener. onRaiseClaimClicked is the entry point. It picks
 * unique id verification, the device checks, plan selection, a no-plans sheet, or the repair flow
 * through checkSubCategory. onEligibilityChecked and onAttachFilesChosen lead through coverage
 * selection and confirmation to routeSoldPlan, the claim form, invoice upload or the area search.
 * Screens open on the held BaseActivity, and showClaimIntro can put an instructions screen in
 * front of the chosen intent.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.helper

import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.orhanobut.logger.Logger
import alrelio.android.consumer.R
import alrelio.android.consumer.addDevice.gsx.SerialIMEIActivity
import alrelio.android.consumer.base.activity.BaseActivity
import alrelio.android.consumer.common.config.AppConfig
import alrelio.android.consumer.common.instruction.InstructionItem
import alrelio.android.consumer.common.instruction.InstructionsActivity
import alrelio.android.consumer.data.models.AttachFile
import alrelio.android.consumer.data.models.CheckEligibility
import alrelio.android.consumer.data.models.ConsumerProduct
import alrelio.android.consumer.data.models.ProductDetails
import alrelio.android.consumer.data.models.SoldPlanCoverageDetails
import alrelio.android.consumer.insurance.planActivation.DevicePurchaseDateActivity
import alrelio.android.consumer.service.claimFulfilment.claimRaise.claimForm.ClaimRaiseActivity
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.ClaimPlanSelectionActivity
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.CoverageSelectionActivity
import alrelio.android.consumer.service.claimFulfilment.claimRaise.uploadInvoice.UploadInvoiceActivity
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments
import alrelio.android.consumer.user.profile.places.searchArea.SearchAreaActivity
import alrelio.android.consumer.util.AppStrings
import alrelio.android.consumer.util.FeatureListWrapper
import alrelio.android.consumer.util.NetworkUtils

/**
 * Owns navigation logic for the "Raise a claim" flow.
 *
 * Decides which screen comes next once a claim is raised for a product: unique id entry,
 * plan selection, coverage selection, invoice upload or the service area search.
 */
class ClaimRaiseRouter(
    private val product: ConsumerProduct?,
    private val baseActivity: BaseActivity?,
    private val sourceTag: String?
) : ClaimRaiseContract.ClaimRaiseListener {

    private var pendingAction: Runnable? = null
    /**
     * This router, as a ClaimRaiseListener, is passed in first; the api service and schedulers are
     * null when baseActivity is null.
     */
    private val claimRaiser: ClaimRaiser = ClaimRaiser(
        this,
        baseActivity,
        baseActivity?.getNetworkModule()?.getApiService(),
        baseActivity?.getNetworkModule()?.getSchedulers()
    )

    // -----------------------------------------------------------------------
    // Entry point
    // -----------------------------------------------------------------------

    fun onRaiseClaimClicked(isOneAppLaunched: Boolean) {
        // A null product stops here, so the product!! in needsUniqueId is only reached with a
        // product.
        if (product == null) return
        // All routing runs inside the activity's runIfLoggedIn, and a null activity means nothing
        // happens at all.
        baseActivity?.runIfLoggedIn(Runnable {
            // Verification comes before both launch modes when the product id needs it and no
            // unique id is stored yet.
            if (needsUniqueId()) {
                // The request code handed to verification depends only on isOneAppLaunched.
                val reqCode = if (isOneAppLaunched)
                    14
                else
                    22
                NetworkUtils.startVerification(baseActivity, product, reqCode, "")
            } else if (isOneAppLaunched) {
                routeDeviceCheck(true)
            } else {
                val plans = NetworkUtils.getPlans(product)
                // Any plan opens plan selection with the list; none shows a no-plans sheet when
                // AppConfig.showNoPlansDialog is set, and otherwise the repair flow starts.
                when {
                    plans.size > 0 -> openPlanSelection(plans, false)
                    // The sheet's action is an empty Runnable, so its button only dismisses it;
                    // baseActivity is a val already non-null for runIfLoggedIn to run this block.
                    AppConfig.showNoPlansDialog -> RaiseClaimHelper.showBottomSheet(
                        baseActivity!!, "", "", baseActivity.getString(R.string.okay),
                        baseActivity.getString(R.string.no_plans_found_to_raise_req), Runnable { }
                    )
                    else -> checkSubCategory()
                }
            }
        }, null)
    }

    /**
     * Continues with the repair flow when the product has a sub category configured.
     */
    fun checkSubCategory() {
        // A missing product or sub category logs an error and ends the flow with no screen shown.
        if (product == null || product.productSubCategory == null) {
            Logger.e("Product sub category not found in config")
            return
        }
        // Also reached from the no-coverage sheet in onEligibilityChecked; routeRepairFlow runs
        // only after the login check.
        baseActivity?.runIfLoggedIn(Runnable { routeRepairFlow() }, null)
    }

    // -----------------------------------------------------------------------
    // Internal routing
    // -----------------------------------------------------------------------

    private fun needsUniqueId(): Boolean =
        NetworkUtils.isVerificationRequired(product!!.consumerProductID) &&
            TextUtils.isEmpty(product.productUniqueID)

    /**
     * Branches are tried in order, so claim redirect wins over all device checks. Example: with
     * verification meta, a unique id that is not editable and a purchase date, plan selection
     * opens with no plan list; with the date missing and a stored id, DevicePurchaseDateActivity
     * opens instead.
     */
    private fun routeDeviceCheck(isOneAppLaunched: Boolean) {
        if (AppConfig.isClaimRedirectEnabled) {
            NetworkUtils.openRaiseRequest(baseActivity)
        } else if (product?.verificationStateMeta == null) {
            baseActivity?.startActivity(
                SerialIMEIActivity.createIntent(
                    baseActivity, product,
                    14,
                    11
                )
            )
        } else if (!canEditUniqueId() && product!!.hasDopExists()) {
            openPlanSelection(null, isOneAppLaunched)
        } else if (TextUtils.isEmpty(product!!.productUniqueID) || canEditUniqueId()) {
            baseActivity?.startActivity(
                SerialIMEIActivity.createIntent(
                    baseActivity, product,
                    14,
                    11
                )
            )
        } else {
            baseActivity?.startActivity(
                DevicePurchaseDateActivity.createIntent(
                    baseActivity, product, null,
                    15, "Raise a Request"
                )
            )
        }
    }

    /**
     * True only when the warranty check is valid and the meta marks the unique id editable; the
     * product must be non-null.
     */
    private fun canEditUniqueId(): Boolean {
        val p = product!!
        return p.isWarrantyCheckValid() && p.verificationStateMeta.isUniqueIdEditable()
    }

    /**
     * Repair order: a required but invalid unique id comes first, then a required invoice through
     * claimRaiser.fetchBills with no claim objects, else the service area search.
     */
    private fun routeRepairFlow() {
        when {
            product != null && product.isUniqueIDRequiredForRepair() && !product.hasValidUniqueID() ->
                openSerialEntry()
            product != null && product.isInvoiceRequired() ->
                claimRaiser.fetchBills(product, null)
            else ->
                openSearchArea()
        }
    }

    /**
     * The device check passes a null list, so the selection screen then gets the product alone.
     */
    private fun openPlanSelection(plans: ArrayList<ProductDetails>?, isOneAppLaunched: Boolean) {
        baseActivity?.startActivity(
            ClaimPlanSelectionActivity.createIntent(
                baseActivity, product, plans, sourceTag, isOneAppLaunched
            )
        )
        baseActivity?.overridePendingTransition(R.anim.enter_from_right, R.anim.stay)
    }

    /**
     * Opens the repair variant of serial entry with the product's allowed values; routeRepairFlow
     * has already checked product for null.
     */
    private fun openSerialEntry() {
        baseActivity?.startActivity(
            SerialIMEIActivity.createRepairIntent(
                baseActivity, product!!,
                13,
                product.allowedValues, sourceTag, false
            )
        )
        baseActivity?.overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay)
    }

    /**
     * This and openUploadInvoice assert baseActivity with !!, while the other openers skip the
     * call when it is null.
     */
    private fun openSearchArea() {
        baseActivity!!.startActivity(
            SearchAreaActivity.createIntent(
                baseActivity, product, sourceTag,
                4, false, true, null, null, false
            )
        )
        baseActivity.overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay)
    }

    private fun openUploadInvoice() {
        baseActivity!!.startActivity(
            UploadInvoiceActivity.createIntent(
                baseActivity, product, sourceTag,
                10, false
            )
        )
        baseActivity.overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay)
    }

    // -----------------------------------------------------------------------
    // ClaimRaiseListener implementation
    // -----------------------------------------------------------------------

    override fun onEligibilityChecked(eligibilityData: CheckEligibility?, product: ProductDetails?) {
        // Coverages lead to selectCoverage; otherwise the eligibility texts are shown in a sheet
        // whose button continues with checkSubCategory.
        val coverages = eligibilityData?.soldPlanCoverages
        if (coverages != null && coverages.isNotEmpty()) {
            selectCoverage(coverages, product)
        } else {
            RaiseClaimHelper.showBottomSheet(
                baseActivity, eligibilityData?.title, eligibilityData?.subtitle,
                eligibilityData?.buttonText, eligibilityData?.description, Runnable { checkSubCategory() }
            )
        }
    }

    override fun onAttachFilesChosen(
        attachFiles: ArrayList<AttachFile>?, isClaimRequest: Boolean?,
        product: ProductDetails?, args: InvoiceForClaimArguments?
    ) {
        // Any attached file means an invoice exists; a null or empty list needs an upload first.
        if (attachFiles != null && attachFiles.size > 0) {
            routeWithInvoice(isClaimRequest, product, args)
        } else {
            routeInvoiceUpload(isClaimRequest, product, args)
        }
    }

    private fun routeWithInvoice(isClaimRequest: Boolean?, product: ProductDetails?, args: InvoiceForClaimArguments?) {
        // Only an explicit true counts as a claim request; null goes to the area search like
        // false.
        if (isClaimRequest == true) {
            routeClaimForm(product, args)
        } else {
            openSearchArea()
        }
    }

    private fun routeInvoiceUpload(isClaimRequest: Boolean?, product: ProductDetails?, args: InvoiceForClaimArguments?) {
        if (isClaimRequest == true) {
            // The upload screen is handed to showClaimIntro, so any intro items are shown before
            // it.
            showClaimIntro(product, UploadInvoiceActivity.createClaimIntent(
                11,
                baseActivity, this.product, args, product, true
            ))
        } else {
            openUploadInvoice()
        }
    }

    private fun routeClaimForm(product: ProductDetails?, args: InvoiceForClaimArguments?) {
        // Goes on only when claim approval is skipped or no claim form is needed
        var claimApprovalRequired = product?.selectedSoldPlanCoverage?.skipClaimApproval
        // Continues when skipClaimApproval is true, or when requiresClaimForm is exactly false;
        // any other mix, nulls included, shows a generic error. Example: skip null with
        // requiresClaimForm false continues, while skip false with requiresClaimForm true stops.
        if (claimApprovalRequired != true) {
            claimApprovalRequired = product?.selectedSoldPlanCoverage?.requiresClaimForm
            if (claimApprovalRequired != false) {
                baseActivity?.showMessage(baseActivity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT, true)
                return
            }
        }
        // This area search uses the tag "repair" in place of sourceTag and carries the invoice
        // arguments.
        showClaimIntro(product, SearchAreaActivity.createIntent(
            baseActivity, this.product, "repair", 4,
            false, false, args, null, false
        ))
    }

    fun raiseClaim(product: ProductDetails?, args: InvoiceForClaimArguments?, raiseClaimIntf: RaiseClaimCallback) {
        claimRaiser.raiseClaim(product, args, raiseClaimIntf)
    }

    /**
     * A null or empty list shows an error, a single coverage is confirmed directly, and two or
     * more open the selection screen.
     */
    fun selectCoverage(coverages: ArrayList<SoldPlanCoverageDetails>?, product: ProductDetails?) {
        when {
            coverages == null || coverages.isEmpty() ->
                baseActivity?.showMessage(
                    baseActivity.getString(R.string.something_went_wrong),
                    Toast.LENGTH_SHORT, true
                )
            coverages.size == 1 -> confirmCoverage(coverages[0], product)
            else -> baseActivity?.startActivity(
                CoverageSelectionActivity.createIntent(
                    baseActivity, this.product, sourceTag, coverages, product
                )
            )
        }
    }

    /**
     * A null coverage does nothing. The coverage is stored on product before any branch, since
     * routeSoldPlan reads it from there.
     */
    fun confirmCoverage(coverage: SoldPlanCoverageDetails?, product: ProductDetails?) {
        if (coverage == null) return
        product?.selectedSoldPlanCoverage = coverage
        // hideDialog defaults to false; when it is true the confirmation sheet is skipped.
        val hideNext = FeatureListWrapper.of(
            product?.selectedSoldPlanCoverage?.hideDialog, false
        ).get<Boolean>()!!
        if (hideNext) {
            routeSoldPlan(product)
            return
        }
        val title = if (TextUtils.isEmpty(coverage.title)) "" else coverage.title!!
        val desc = coverage.description ?: ""
        var buttonText = if (TextUtils.isEmpty(coverage.buttonText))
            baseActivity?.getString(R.string.next)
        else
            coverage.buttonText
        // When raising isn't allowed and AppStrings does not allow it anyway, only the button
        // label changes to okay; its action is still routeSoldPlan.
        val canRaiseClaim = FeatureListWrapper.of(coverage.canRaiseClaim, false).get<Boolean>()!!
        if (!canRaiseClaim && !AppStrings.isClaimAlwaysAllowed()) {
            buttonText = baseActivity?.getString(R.string.okay)
        }
        RaiseClaimHelper.showBottomSheet(
            baseActivity, title, "", buttonText, desc,
            Runnable { routeSoldPlan(product) }
        )
    }

    /**
     * An active coverage needing a claim form opens ClaimRaiseActivity behind any intro; otherwise
     * bills are fetched with a claim map for an invoice-backed claim.
     */
    private fun routeSoldPlan(product: ProductDetails?) {
        if (isCoverageActive(product?.selectedSoldPlanCoverage)) {
            val requiresClaimForm = product?.selectedSoldPlanCoverage?.requiresClaimForm
            if (requiresClaimForm == true) {
                showClaimIntro(product, ClaimRaiseActivity.createIntent(
                    baseActivity, this.product, product, sourceTag, true
                ))
            } else {
                // The map holds the claim flag, the plan details and invoice arguments built with
                // no data store, so the consumer id comes from this.product.
                val claimObjs = HashMap<String, Any?>()
                claimObjs["isClaimRequest"] = true
                claimObjs["ProductDetail"] = product
                claimObjs["InvoiceClaimArguments"] =
                    RaiseClaimHelper.buildInvoiceArguments(null, product, this.product)
                claimRaiser.fetchBills(this.product, claimObjs)
            }
        } else {
            // Every inactive coverage shows the cooling period text, even when the cause is the
            // status or canRaiseClaim.
            RaiseClaimHelper.showBottomSheet(
                baseActivity,
                baseActivity?.getString(R.string.coverage_status), "",
                baseActivity?.getString(R.string.okay),
                baseActivity?.getString(R.string.coverage_under_cooling_period), null
            )
        }
    }

    /**
     * Active only when status converts to 1, the cooling period flag is exactly false and
     * canRaiseClaim is exactly true; nulls count as inactive.
     */
    private fun isCoverageActive(coverage: SoldPlanCoverageDetails?): Boolean =
        coverage != null &&
            coverage.status?.toInt() == 1 &&
            coverage.isUnderCoolingPeriod == false &&
            coverage.canRaiseClaim == true

    fun showClaimIntro(product: ProductDetails?, intent: Intent?) {
        // The instructions screen is given the target intent; with no intro and a null intent
        // nothing opens.
        val intro = product?.claimIntro
        // With no intro items the passed intent is started straight away.
        if (product != null && intro != null && intro.isNotEmpty()) {
            val items = ArrayList<InstructionItem>()
            for (data in intro) {
                val image = data.image
                val text = data.text
                    .replace("@ADMIN_FEE", "" + product.planAmount)
                items.add(InstructionItem(image, text))
            }
            baseActivity!!.startActivity(InstructionsActivity.createIntent(baseActivity, items, intent))
            baseActivity.overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay)
        } else if (intent != null) {
            baseActivity?.startActivity(intent)
            baseActivity?.overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay)
        }
    }

    fun setPendingAction(action: Runnable) {
        pendingAction = action
    }

    fun updateProduct(product: ProductDetails?, consumerProduct: ConsumerProduct?) {
        claimRaiser.updateProduct(product, consumerProduct)
    }
}
