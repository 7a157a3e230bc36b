/*
 * Lets the place search button start the activity's search request; MainActivity.onNewIntent takes
 * the resulting ACTION_SEARCH intent and runs the place search.
 */
package com.selmero.nbike2.map;

import android.view.View;

final class PlaceSearchClickListener implements View.OnClickListener {

    private final MainActivity activity;

    PlaceSearchClickListener(MainActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Delegates to the activity's onSearchRequested.
     */
    public final void onClick(View v) {
        activity.onSearchRequested();
    }
}
