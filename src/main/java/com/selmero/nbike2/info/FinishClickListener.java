/*
 * Closes the info screen when its back image is tapped; InfoActivity1 creates one of these with
 * itself as the activity to end.
 */
package com.selmero.nbike2.info;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    // ~ Instance fields
    // --------------------------------------------------------
    final InfoActivity1 activity;

    // ~ Constructors
    // -----------------------------------------------------------
    FinishClickListener(final InfoActivity1 activity) {
        this.activity = activity;
    }

    // ~ Methods
    // --------------------------------------------------------------
    @Override
    public final void onClick(final View view) {
        // finish() ends only this activity and returns to whatever started it.
        activity.finish();
    }
}
