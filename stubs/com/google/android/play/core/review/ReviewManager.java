// Stand-in for Play Core's in-app review (not available here): there is no Play Store to show a
// review, so the review flow request fails and reports that no review was shown.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return Task.failed(new Exception("No review was shown: in-app review is not available"));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.failed(new Exception("No review was shown: in-app review is not available"));
    }
}
