/*
 * A background thread that only posts the page's uiUpdater through runOnUiThread. The runnable
 * itself therefore runs on the UI thread.
 */
package com.selmero.nbike2.map;

final class UiUpdateThread extends Thread {
	// ~ Instance fields
	// --------------------------------------------------------
	final MainPage page;

	// ~ Constructors
	// -----------------------------------------------------------
	UiUpdateThread(final MainPage page) {
		this.page = page;
	}

	// ~ Methods
	// --------------------------------------------------------------
	@Override
	public final void run() {
		// Called off the UI thread, so this posts the runnable and returns, and the thread ends.
		page.runOnUiThread(page.uiUpdater);
	}

}
