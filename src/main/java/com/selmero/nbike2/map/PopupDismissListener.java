/*
 * Dismisses the StationPopup window when the btn_map button set up in StationPopup.show is
 * clicked.
 */
package com.selmero.nbike2.map;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
  PopupDismissListener(StationPopup stationPopup) {
	  owner = stationPopup;
  }

  final StationPopup owner;
  public final void onClick(View v){
          owner.popupWindow.dismiss();
  }
}
