/*
 * Holds one app key string in a Java-serializable bean. The key stays null until setjAppKey is
 * called.
 */
package cn.jpush.android.data;

import java.io.Serializable;

// Start configuration handed to JPushInterface.init.
public class JPushConfig implements Serializable {
    private String jAppKey;

    public String getjAppKey() {
        return jAppKey;
    }

    public void setjAppKey(String jAppKey) {
        this.jAppKey = jAppKey;
    }
}
