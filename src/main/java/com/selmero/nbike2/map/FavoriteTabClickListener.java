package com.selmero.nbike2.map;

import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.selmero.nbike2.favorite.FavoriteActivity;

final class FavoriteTabClickListener implements View.OnClickListener {
  final Container container;

  FavoriteTabClickListener(Container c) {
    container = c;
  }

  public final void onClick(View view) {
    // Cleared first so the favorites window becomes the container's only child.
    container.container.removeAllViews();
    Intent secondActivity = new Intent();
    secondActivity.setClass(container, FavoriteActivity.class);
    secondActivity.addFlags(67108864);
    // Runs FavoriteActivity inside this activity through the LocalActivityManager. Its decor view
    // is what gets attached below.
    Window subWindow = container.getLocalActivityManager().startActivity("subActivity", secondActivity);
    container.container.addView(subWindow.getDecorView(), -1, -1);
  }
}
