// Stand-in for com.taobao.orange.OConfigListener of the Orange remote-config library (not on Maven Central).
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {
    void onConfigUpdate(String namespace, Map<String, String> args);
}
