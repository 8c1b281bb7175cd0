/*
 * Holds one shared ActionDispatcher, created when this class is initialized.
 */
package cn.jiguang.action2;

final class ActionDispatcherHolder {

  static final ActionDispatcher instance = new ActionDispatcher();
}
