package cn.jiguang.dns;

import android.os.HandlerThread;

// The thread whose looper runs a TaskExecutor's delayed submissions (SubmitHandler).
class LooperThread extends HandlerThread {

    LooperThread(String name) {
        super(name);
    }
}
