package cn.jpush.android.cache4;

import android.content.Context;

import cn.jiguang.threadpool.BaseTask;

// A named task on the push executors whose body is execute().
public abstract class Callback extends BaseTask {
    protected final Context context;

    public Callback(String name, Context context) {
        super(name);
        this.context = context;
    }

    public abstract boolean execute();

    @Override
    public void runTask() {
        execute();
    }
}
