package com.allerio.android.activities.activitystream.activities;

import com.allerio.android.activities.products.FullScreenCarousel;

/**
 * Full-screen carousel of an activity stream post's photos; the same screen as
 * {@link FullScreenCarousel}, with the same extras.
 */
public class FullScreenCarouselActivity extends FullScreenCarousel {
}
