/*
 * Builds the single-action bottom sheet used across the claim flow and the
 * InvoiceForClaimArguments sent with claims. showBottomSheet inflates a fresh layout into the
 * activity's shared bottomSheetDialog on each call. buildInvoiceArguments copies plan and coverage
 * fields into the arguments, with zero or false when a value is missing.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.helper

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import alrelio.android.consumer.R
import alrelio.android.consumer.base.activity.BaseActivity
import alrelio.android.consumer.data.DataStore
import alrelio.android.consumer.data.models.ConsumerProduct
import alrelio.android.consumer.data.models.ProductDetails
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments
import alrelio.android.consumer.util.NetworkUtils

/**
 * Shared helpers for claim raise bottom sheets and invoice argument building.
 */
object RaiseClaimHelper {

    @JvmStatic
    fun showBottomSheet(
        activity: BaseActivity?, title: String?, subTitle: String?, btnTxt: String?,
        desc: String?, action: Runnable?
    ) {
        // A null activity shows nothing, and the action never runs.
        if (activity == null) return
        val context = activity as Context
        val sheet = LayoutInflater.from(context)
            .inflate(R.layout.bottomsheet_single_action, null, false)
        val tvTitle: TextView = sheet.findViewById(R.id.tvBottomSheetTitle)
        val tvSubTitle: TextView = sheet.findViewById(R.id.tvBottomSheetSubTitle)
        val tvDesc: TextView = sheet.findViewById(R.id.tvBottomSheetDescription)
        val btnNext: Button = sheet.findViewById(R.id.btnDone)
        btnNext.text = btnTxt ?: ""
        tvTitle.text = title ?: ""
        tvSubTitle.text = subTitle ?: ""
        tvDesc.text = desc ?: ""
        // Null or empty texts hide their view, but the button stays visible even with an empty
        // label.
        tvTitle.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        tvSubTitle.visibility = if (TextUtils.isEmpty(subTitle)) View.GONE else View.VISIBLE
        tvDesc.visibility = if (TextUtils.isEmpty(desc)) View.GONE else View.VISIBLE
        // The dialog is dismissed before the action runs, so the action may show another sheet on
        // the same dialog.
        btnNext.setOnClickListener {
            activity.bottomSheetDialog.dismiss()
            action?.run()
        }
        // The dialog belongs to the activity, so a new call replaces the content of a sheet
        // already on screen.
        activity.bottomSheetDialog.setContentView(sheet)
        NetworkUtils.setupDialogWindow(context, activity.bottomSheetDialog.window)
        activity.bottomSheetDialog.show()
    }

    @JvmStatic
    fun buildInvoiceArguments(dataStore: DataStore?, productDetails: ProductDetails?, consumerProduct: ConsumerProduct?): InvoiceForClaimArguments {
        val args = InvoiceForClaimArguments()
        // The consumer id is taken from the data store first, then the product, then 0;
        // ClaimRaiseRouter passes a null data store, so there the product's id is used.
        args.consumerID = dataStore?.getConsumerId() ?: consumerProduct?.consumerID ?: 0
        args.consumerProductID = consumerProduct?.consumerProductID ?: 0
        args.serviceTypeID = 10
        args.soldPlanID = productDetails?.soldPlanID ?: 0
        args.planID = productDetails?.planID ?: 0
        val coverage = productDetails?.selectedSoldPlanCoverage
        // Approval is required unless skipClaimApproval is exactly true, so a missing coverage
        // gives required approval and zero coverage ids.
        args.isClaimApprovalRequired = coverage?.skipClaimApproval != true
        args.planCoverageID = coverage?.planCoverageID ?: 0
        args.soldPlanCoverageID = coverage?.soldPlanCoverageID ?: 0
        args.requiresClaimForm = coverage?.requiresClaimForm ?: false
        args.requiresIssueSelection = coverage?.requiresIssueSelection ?: false
        return args
    }
}
