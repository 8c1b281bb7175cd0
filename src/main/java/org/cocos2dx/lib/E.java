/*
 * Runnable that calls nativeOnFinish on G's h with h's _id, G's j, 0, its stored message and null.
 */
package org.cocos2dx.lib;

class E implements Runnable {
    final G b;
    final String a;
    E(G owner, String errorMessage) {
        this.b = owner;
        this.a = errorMessage;
    }
    @Override
    public void run() {
        b.h.nativeOnFinish(b.h._id, b.j, 0, a, null);
    }
}
