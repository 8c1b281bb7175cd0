/*
 * Forwards each AnrError it receives to WatchdogStarter.send.
 */
package cn.jiguang.config3;

import cn.jiguang.model2.AnrError;

class WatchdogStarter$1 implements WatchdogThread$AnrListener {
    @Override
    public void onAnr(AnrError error) {
        WatchdogStarter.send(error);
    }
}
