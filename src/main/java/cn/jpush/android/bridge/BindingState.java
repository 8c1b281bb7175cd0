package cn.jpush.android.bridge;

import java.util.concurrent.atomic.AtomicBoolean;

// A link to the vendor push service: bind once, send events while connected.
public abstract class BindingState {
    static final AtomicBoolean binding = new AtomicBoolean(false);

    public abstract void send(String eventName, String payload);

    public abstract boolean bind();

    public abstract boolean isConnected();
}
