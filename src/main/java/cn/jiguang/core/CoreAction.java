package cn.jiguang.core;

import android.content.Context;

import cn.jiguang.action2.EventSender;
import cn.jiguang.action2.MessageSender;
import cn.jiguang.api.JDispatchAction;
import cn.jiguang.datashare.CoreInitializer;

import java.nio.ByteBuffer;

// The core's own dispatch action (ActionDispatcher registers it first): the answers to the core's own requests
// over the connection (the SDK versions, cmd 26; the report data, cmd 41) end their pending request.
public class CoreAction extends JDispatchAction {

    @Override
    public void dispatchMessage(Context context, String name, int cmd, long sid, long eventId, long requestId,
                                ByteBuffer body) {
        if (cmd == 26) {
            MessageSender.getInstance().onResult(context, eventId);
        }
        EventSender.getInstance().removeEvent(context, eventId);
    }

    @Override
    public boolean isSupportedCMD(String name, int cmd) {
        return cmd == 26 || cmd == 41;
    }

    @Override
    public String getSdkVersion(String name) {
        return CoreInitializer.sdkVersion;
    }
}
