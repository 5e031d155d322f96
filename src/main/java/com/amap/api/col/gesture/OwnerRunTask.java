/*
 * Wraps a j instance so a Runnable can hand it to j.access$9400 when run.
 */
package com.amap.api.col.gesture;

final class OwnerRunTask implements Runnable {
    final j owner;

    OwnerRunTask(j controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {
        j.access$9400(this.owner);
    }
}
