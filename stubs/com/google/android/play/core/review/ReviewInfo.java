// Stand-in for Play's in-app review ReviewInfo: the review service can't be had here.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
