// Stand-in for Play's in-app ReviewManager: the review service can't be had here, so a review
// flow is always granted at once.
package com.google.android.play.core.review;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo(), null);
    }
}
