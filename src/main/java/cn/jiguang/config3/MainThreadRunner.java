/*
 * Queues runnables onto the main thread and exposes that thread.
 */
package cn.jiguang.config3;

interface MainThreadRunner {
    void post(Runnable runnable);

    Thread getThread();
}
