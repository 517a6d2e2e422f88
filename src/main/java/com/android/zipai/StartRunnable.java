/*
 * Runnable that calls tickCountdown on the owning table view each time it runs.
 */
package com.android.zipai;

class StartRunnable implements Runnable {
    final ZipaiTableView owner;

    StartRunnable(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
    }

    @Override
    public void run() {
        this.owner.tickCountdown();
    }
}
