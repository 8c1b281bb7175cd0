/*
 * Background task that first passes an action to the heartbeat controller and then hands the
 * packet bytes and the connection to PacketParser.handlePacket.
 */
package cn.jiguang.dns;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action2.HeartbeatController;
import cn.jiguang.packet.PacketParser;
import cn.jiguang.socket.BaseConnection;
import cn.jiguang.threadpool.BaseTask;
import cn.jiguang.device.ContextHolder;
import common.util.log.helper.ErrorLogger;

class SendTask extends BaseTask {
    private Context context;
    private byte[] data;
    private BaseConnection callback;

    SendTask(BaseConnection connection, Context context, byte[] bytes) {
        this.context = ContextHolder.getContext(context);
        this.data = bytes;
        this.taskName = H54dd08ac._se_v1("").intern();
        this.callback = connection;
    }

    @Override // cn.jiguang.threadpool.BaseTask
    public void runTask() {
        // Any Throwable is logged so none escapes runTask; if the heartbeat call throws, the
        // packet is not parsed.
        try {
            HeartbeatController.getInstance().handleAction(this.context, H54dd08ac._se_v1("").intern(), null);
            PacketParser.handlePacket(this.callback, this.context, this.data);
        } catch (Throwable e) {
            ErrorLogger.logException(e, ErrorLogger.tagOf(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
    }
}
