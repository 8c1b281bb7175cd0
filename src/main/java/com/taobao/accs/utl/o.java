package com.taobao.accs.utl;

public class o {
    // The app's distribution channel id (ttid); this app configures none
    public String a() {
        return null;
    }
}
