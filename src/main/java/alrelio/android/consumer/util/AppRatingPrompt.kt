/*
 * Asks the user to rate the app in a bottom sheet, then either starts the Play in-app review flow
 * or collects written feedback, and on most paths closes the host activity. showRatePrompt fills a
 * RatingBottomSheet and passes it to showBottomSheet, which replaces the activity's current dialog
 * on the UI thread. The primary button leads to onReviewRequested and the secondary button to
 * showFeedbackDialog. Each path works through dialog fields held on the activity rather than in
 * this class.
 */
package alrelio.android.consumer.util

import android.graphics.Color
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import alrelio.android.consumer.R
import alrelio.android.consumer.base.activity.BaseActivity
import alrelio.android.consumer.common.analytics.AnalyticsTracker
import alrelio.android.consumer.common.bottomSheet.model.RatingBottomSheet
import alrelio.android.consumer.util.dialog.DialogActions

class AppRatingPrompt(val activity: BaseActivity?, val analytics: AnalyticsTracker?) {
    /**
     * Passed unchanged to every sheet this prompt builds; nothing in this class reads it back.
     */
    private var requestCode: Int = 10010

    fun showRatePrompt() {
        val ratingBottomSheet = RatingBottomSheet()
        ratingBottomSheet.setRequestCode(requestCode)
        ratingBottomSheet.setDescription(activity?.getString(R.string.rate_description))
        ratingBottomSheet.setNotReally(activity?.getString(R.string.rate_not_really))
        ratingBottomSheet.setYes(activity?.getString(R.string.rate_yes))
        showBottomSheet(ratingBottomSheet)
    }

    private fun showBottomSheet(ratingBottomSheet: RatingBottomSheet) {
        try {
            // Closes any dialog already showing so only one is on screen; a failed dismissal is
            // only logged, and the new sheet is still shown.
            if (activity?.dialog != null && activity?.dialog!!.isShowing)
                activity?.dialog?.dismiss()
        } catch (exception: Exception) {
            Logger.d(exception.localizedMessage)
        }

        // When this is called off the UI thread, building and showing the sheet is posted and runs
        // later.
        activity?.runOnUiThread {
            activity?.dialog = BottomSheetUtils.createBottomSheetDialog(activity!!, null, ratingBottomSheet, false, object : DialogActions.DialogListener {
                override fun onPrimaryButtonClick(requestResult: Any?) {
                    onReviewRequested()
                }


                override fun onSecondaryButtonClick(requestResult: Any?) {
                    showFeedbackDialog()
                }
            })
            // Back press or an outside tap closes the sheet without either button, so the activity
            // stays open.
            activity?.dialog?.setCancelable(true)
            activity?.dialog?.show()
        }
    }

    fun showFeedbackDialog() {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.dailog_with_input_action, null, false)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvTitle.visibility = View.GONE
        val tvDescription = view.findViewById<TextView>(R.id.tvDescription)
        tvDescription.text = activity?.getString(R.string.feedback_header)
        // Makes links in the header text tappable, and the transparent highlight hides the tap
        // flash.
        tvDescription.movementMethod = LinkMovementMethod.getInstance()
        tvDescription.highlightColor = Color.TRANSPARENT
        tvDescription.visibility = View.VISIBLE
        val etInput = view.findViewById<EditText>(R.id.etInput)
        val btnNo = view.findViewById<Button>(R.id.btnNo)
        btnNo.visibility = View.GONE
        val btnYes = view.findViewById<Button>(R.id.btnYes)
        btnYes.text = activity?.getString(R.string.send)
        btnYes.setOnClickListener {
            // Blank input sends no analytics event, but the button still dismisses the sheet and
            // finishes the activity.
            if (!TextUtils.isEmpty(etInput.text.toString())) {
                val dataMap = HashMap<String,String>()
                dataMap["Customer Feedback"] = etInput.text.toString()
                analytics?.track(dataMap, "App Usage - Customer Feedback",null)
            }
            activity?.bottomSheetDialog?.dismiss()
            activity?.finish()
            activity?.overridePendingTransition(R.anim.stay, R.anim.slide_down_bottom)
        }
        activity?.bottomSheetDialog?.setContentView(view)
        activity?.bottomSheetDialog?.setCancelable(true)
        activity?.bottomSheetDialog?.show()
        // Any dismissal, including a back press, finishes the activity.
        activity?.bottomSheetDialog?.setOnDismissListener {
            activity?.finish()
        }
    }

    private fun onReviewRequested() {
        // The ReviewInfo request is asynchronous; if it fails, no flow is launched and the
        // activity stays open.
        val manager = ReviewManagerFactory.create(activity!!)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task: Task<ReviewInfo> ->

            // We got the ReviewInfo object
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(activity!!, reviewInfo)
                // The flow's completion does not say whether a review was left, so the activity
                // finishes either way.
                flow.addOnCompleteListener { afterReviewTask: Task<Void> ->
                    activity?.finish()
                    activity?.overridePendingTransition(R.anim.stay, R.anim.slide_down_bottom)
                }
            }
        }
    }
}
