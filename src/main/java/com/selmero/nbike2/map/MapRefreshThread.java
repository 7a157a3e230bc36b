/*
 * Background loop that keeps calling receiveForMain on the socket client until threadStopped reads
 * true between calls.
 */
package com.selmero.nbike2.map;

 final class MapRefreshThread extends Thread {
    
    private final MainActivity activity;
    
    MapRefreshThread(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        while (!activity.threadStopped) {
            activity.socketClient.receiveForMain();
        }
    }
}
