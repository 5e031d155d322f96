/*
 * Stand-in for the android_extend library (com.guo.android_extend.java.AbsLoop; not served by any
 * registry): a worker thread that calls setup() once, then loop() again and again until
 * shutdown(), then over().
 */
package com.guo.android_extend.java;

public abstract class AbsLoop extends Thread {
    private volatile boolean running = true;

    public abstract void setup();

    public abstract void loop();

    public abstract void over();

    @Override
    public void run() {
        setup();
        while (running) {
            loop();
        }
        over();
    }

    /**
     * 停止循环，并等待over()执行完毕
     */
    public void shutdown() {
        running = false;
        if (Thread.currentThread() != this && isAlive()) {
            try {
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
