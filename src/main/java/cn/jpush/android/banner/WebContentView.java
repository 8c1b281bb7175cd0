/*
 * Builds a popup whose content is a web page named by the push data. isValid checks the inputs,
 * creates or reuses a WebView, sets it up with a JavaScript bridge, starts loading the page and
 * returns true. When the page finishes loading, the result is reported through showOrFail. destroy
 * detaches and tears down the WebView and cancels the timer. getView returns null before isValid
 * succeeds and after destroy.
 */
package cn.jpush.android.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.action3.PushActionHandler;
import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.advert.ReflectUtil;
import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.inapp2.InAppMessageInfo;
import cn.jpush.android.activity.ActivityMonitor;
import cn.jpush.android.webview.bridge.BridgeChromeClient;
import cn.jpush.android.webview.bridge.HostJsScope;
import cn.jpush.android.webview.bridge.WebViewHelper;
import common.util.log.helper.ErrorLogger;

public class WebContentView extends BasePopup {

	/**
	 * A new helper is made on each successful isValid pass and is also stored statically in
	 * HostJsScope, so the injected bridge and the chrome client's JS scope use the same one.
	 */
	private WebViewHelper webViewHelper;
	private WebView webView;

	public WebContentView(Context context, InAppMessageInfo popupHost, PushMessage pushMessage, int type) {
		super(context, popupHost, pushMessage, type);
	}

	@Override
	public void onShown() {

	}

	/**
	 * 注入js接口类
	 */
	private void injectBridge() {
		try {
			// Calls a method on the WebView by reflection, passing the helper object and a name;
			// any failure is only logged, so isValid still goes on.
			ReflectUtil.invokeMethod(webView, H54dd08ac._se_v1("").intern(), new Class[]{Object.class, String.class},
					new Object[]{webViewHelper, H54dd08ac._se_v1("").intern()});
		} catch (Throwable e) {
			String msg =  ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.toString()).toString();
			Logger.e(H54dd08ac._se_v1("").intern(), msg);
		}
	}

	@Override
	public void destroy() {
		String tag = H54dd08ac._se_v1("").intern();
		try{

			if (webView != null) {

				// The WebView is detached from its parent before destroy; if the cast to ViewGroup
				// fails, only a warning is logged.
				ViewParent wvpv = webView.getParent();
				if (wvpv != null) {
					try {
						Logger.d(tag, H54dd08ac._se_v1("").intern() + wvpv);
						((ViewGroup) wvpv).removeView(webView);
					} catch (Throwable t) {
						Logger.w(tag, H54dd08ac._se_v1("").intern());
					}
				}

				WebSettings settings = webView.getSettings();
				settings.setJavaScriptEnabled(false);
				webView.clearCache(true);
				webView.clearHistory();
				webView.clearView();
				webView.removeAllViews();
				webView.clearSslPreferences();

				// Setting the field to null afterwards lets a later isValid build a new WebView.
				webView.destroy();
				webView = null;

			}

			// The timer is cancelled even when there was no WebView.
			cancelTimer();
			Logger.d(tag, H54dd08ac._se_v1("").intern());
		}catch (Throwable t){
			ErrorLogger.logError(t, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), tag);
		}
	}

	@Override
	public View getView() {
		return webView;
	}

	@Override
	public void onPause() {

	}



	@Override
	public boolean isValid() {

		String tag = H54dd08ac._se_v1("").intern();

		// Both are needed before anything is built; without them the popup is invalid.
		if (context == null || pushData == null) {
			Logger.w(tag, H54dd08ac._se_v1("").intern());
			return false;
		}

		try {

			String srcUrl = pushData.webPagePath;
			if(TextUtils.isEmpty(srcUrl)){
				Logger.w(tag, H54dd08ac._se_v1("").intern());
				return false;
			}

			// An existing WebView is reused, but its settings, bridge and clients are applied
			// again on every call.
			if (webView == null) {
				webView = new WebView(context);
				webView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			}

			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.setScrollbarFadingEnabled(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

			WebSettings webSettings = webView.getSettings();

			PushUtils.configureWebSettings(webSettings);
			PushUtils.removeUnsafeJsInterfaces(webView);
			PushUtils.disableFileAccess(webSettings);

			Activity act = ActivityMonitor.getCurrentActivity(context);
			webViewHelper = new WebViewHelper(act, pushData);
			HostJsScope.setWebViewHelper(webViewHelper);

			// The bridge is only injected on API level 17 and above.
			if (Build.VERSION.SDK_INT >= 17) {
				Logger.d(tag, H54dd08ac._se_v1("").intern());
				injectBridge();
			}

			webView.setWebViewClient(new WebViewClient() {
				// This flag is set by any load error and never reset, so an error followed by a
				// finished page reports showOrFail with false.
				private boolean failed;

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					failed = true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					PushActionHandler.getInstance().showOrFail(context, pushData, !failed);
				}
			});
			webView.setWebChromeClient(new BridgeChromeClient(H54dd08ac._se_v1("").intern(), HostJsScope.class, null, null));
			webView.loadUrl(srcUrl);
			Logger.d(tag, H54dd08ac._se_v1("").intern() + srcUrl);

			// True means loading has started, not that it succeeded; the outcome comes later
			// through onPageFinished.
			return true;
		} catch (Throwable e) {
			// Any throwable during setup is logged and makes the popup invalid.
			Logger.w(tag, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
		}
		return false;

	}

}
