package cn.jpush.android.webview.bridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;

// Prompt bridge: a page calls prompt(JSON {"method":..,"args":[..]}) and the static method of the scope class
// with that name and (WebView, String...) parameters runs; its result goes back as the prompt's answer.
public class BridgeChromeClient extends WebChromeClient {
    private final String injectedName;
    private final Class scope;

    public BridgeChromeClient(String injectedName, Class scope, Object unused1, Object unused2) {
        this.injectedName = injectedName;
        this.scope = scope;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            JSONObject call = new JSONObject(message);
            JSONArray args = call.optJSONArray("args");
            int count = args == null ? 0 : args.length();
            Class[] types = new Class[count + 1];
            Object[] values = new Object[count + 1];
            types[0] = WebView.class;
            values[0] = view;
            for (int i = 0; i < count; i++) {
                types[i + 1] = String.class;
                values[i + 1] = args.optString(i);
            }
            Method method = scope.getMethod(call.getString("method"), types);
            Object answer = method.invoke(null, values);
            result.confirm(answer == null ? "" : answer.toString());
        } catch (Throwable e) {
            result.cancel();
        }
        return true;
    }
}
