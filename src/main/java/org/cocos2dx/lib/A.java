/*
 * Runnable that reports a focus-change value of 0 to native code through B.b.
 */
package org.cocos2dx.lib;

final class A implements Runnable {
    @Override
    public void run() {
        B.b(0);
    }
}
