package com.selmero.nbike2.map;

import android.view.View;

final class DismissOnClickListener
	implements View.OnClickListener
{
	final StationListPopup popup;

	DismissOnClickListener(StationListPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public final void onClick(View view)
	{
		// popupWindow must already exist, so show has to run before any click.
		this.popup.popupWindow.dismiss();
	}
}
