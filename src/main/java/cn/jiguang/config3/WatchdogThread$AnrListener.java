/*
 * Callback that receives the AnrError built for a detected ANR.
 */
package cn.jiguang.config3;

import cn.jiguang.model2.AnrError;

interface WatchdogThread$AnrListener {
    void onAnr(AnrError error);
}
