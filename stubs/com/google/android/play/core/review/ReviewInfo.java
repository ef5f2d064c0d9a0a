// Stand-in for Play Core's in-app review (not available here): the ticket of a review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
