/*
 * Runnable that passes its stored URL, with the view tag reached through G0's a field, to
 * Cocos2dxWebViewHelper._didFinishLoading.
 */
package org.cocos2dx.lib;

class E0 implements Runnable {
    final G0 b;
    final String a;
    E0(G0 owner, String url) {
        this.b = owner;
        this.a = url;
    }

    @Override
    public void run() {
        Cocos2dxWebViewHelper._didFinishLoading(b.a.mViewTag, a);
    }
}
