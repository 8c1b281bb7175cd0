package cn.jiguang.taskqueue;

import android.os.Message;

// A job that TaskScheduler runs on its handler thread when the message with the job's id is due.
public abstract class MessageTask {
    long delay;
    int mode;

    public abstract void handle(Message msg);
}
