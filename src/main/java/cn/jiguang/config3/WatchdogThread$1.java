package cn.jiguang.config3;

// Runs on the main thread: the main looper answered, so the watchdog starts a new cycle.
class WatchdogThread$1 implements Runnable {
    final WatchdogThread watchdog;

    WatchdogThread$1(WatchdogThread watchdog) {
        this.watchdog = watchdog;
    }

    @Override
    public void run() {
        watchdog.elapsed.set(0L);
        watchdog.reported.set(false);
    }
}
