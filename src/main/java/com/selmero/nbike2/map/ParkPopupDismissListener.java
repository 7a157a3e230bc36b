/*
 * Dismisses the ParkStationPopup window when the btn_map button set up in ParkStationPopup.show is
 * clicked.
 */
package com.selmero.nbike2.map;

import android.view.View;

final class ParkPopupDismissListener implements View.OnClickListener {
  ParkPopupDismissListener(ParkStationPopup stationPopup) {
	  owner = stationPopup;
  }

  final ParkStationPopup owner;
  public final void onClick(View v){
          owner.popupWindow.dismiss();
  }
}
