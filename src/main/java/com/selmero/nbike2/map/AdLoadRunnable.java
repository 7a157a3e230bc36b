/*
 * Loads a fixed advertisement page into MainPage's web view whenever this runnable is run.
 */
package com.selmero.nbike2.map;

final class AdLoadRunnable implements Runnable {

    private final MainPage page;

    AdLoadRunnable(MainPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.webView.loadUrl("http://ads.example/ad05.html");
    }
}
