/*
 * Holds the single MessageRouter instance that MessageRouter.getInstance returns.
 */
package cn.jiguang.appinfo2;

class MessageRouterHierarchy {
    static final MessageRouter INSTANCE = new MessageRouter();
}
