/*
 * Swaps the container's view group content for FavoriteActivity. The activity is started through
 * the container's local activity manager under the id "subActivity", and its window's decor view
 * is added at full width and height.
 */
package com.selmero.nbike2.map;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selmero.nbike2.favorite.FavoriteActivity;

final class FavoriteTabClickListener implements View.OnClickListener {
  final Container container;

  FavoriteTabClickListener(Container c) {
    container = c;
  }

  public final void onClick(View view) {
    // Old children are removed first so that only the newly started activity's view remains.
    container.container.removeAllViews();
    Intent intent = new Intent();
    intent.setClass(container, FavoriteActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Window subWindow = container.getLocalActivityManager().startActivity("subActivity", intent);
    container.container.addView(subWindow.getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }
}
