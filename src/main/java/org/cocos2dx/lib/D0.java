/*
 * Runnable that passes its stored string a, with the view tag reached through G0's a field, to
 * Cocos2dxWebViewHelper._onJsCallback.
 */
package org.cocos2dx.lib;

class D0 implements Runnable {
    final G0 b;
    final String a;
    D0(G0 owner, String jsCode) {
        this.b = owner;
        this.a = jsCode;
    }

    @Override
    public void run() {
        Cocos2dxWebViewHelper._onJsCallback(b.a.mViewTag, a);
    }
}
