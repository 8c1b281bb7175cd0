package cn.jiguang.dns;

// Told the first result of a TaskExecutor's race.
public interface ResultListener {
    void onResult(Object result);
}
