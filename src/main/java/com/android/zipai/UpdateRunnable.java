/*
 * Runnable that calls onClear on the owning table view each time it runs.
 */
package com.android.zipai;

class UpdateRunnable implements Runnable {
    final ZipaiTableView owner;

    UpdateRunnable(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
    }

    @Override
    public void run() {
        this.owner.onClear();
    }
}
