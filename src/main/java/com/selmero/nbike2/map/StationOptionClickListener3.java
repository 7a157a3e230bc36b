package com.selmero.nbike2.map;

import android.content.DialogInterface;

final class StationOptionClickListener3 implements DialogInterface.OnClickListener{
	final StationListLongClickListener3 parent;
	private final String stationId;
	private final String stationType;
	StationOptionClickListener3(StationListLongClickListener3 listener, String id, String type){
		parent = listener;
		stationId = id;
		stationType = type;
	}
	/**
	 * Every option row leads to the same call. which is ignored, so the chosen row never reaches
	 * addFavorite.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		StationListPopup.addFavorite(parent.owner, stationId, stationType);

	}	
}
