/*
 * Loader whose value is the deviceInfo.agent field; load asks WebSettings for the default WebView
 * user-agent string for the held context.
 */
package cn.jiguang.device;

import android.content.Context;
import android.webkit.WebSettings;

import cn.jiguang.cache.ValueCache$Loader;

class AgentLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    final Context context;

    AgentLoader(DeviceInfo deviceInfo, Context context) {
        this.deviceInfo = deviceInfo;
        this.context = context;
    }

    @Override
    public Object load() {
        return WebSettings.getDefaultUserAgent(this.context);
    }

    @Override
    public void setValue(Object value) {
        // Only strings are stored; any other value, null included, keeps the current agent.
        if (value instanceof String)
            this.deviceInfo.agent = (String) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.agent;
    }
}
