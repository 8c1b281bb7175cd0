package cn.jpush.android.ui;

// A message shown as a pop-up window: handled as a push page.
public class PopWinActivityAction extends PushActivityAction {
}
