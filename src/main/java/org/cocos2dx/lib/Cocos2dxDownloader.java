package org.cocos2dx.lib;

public class Cocos2dxDownloader {
    int _id;

    /**
     * Native callback that reports a finished task with its ids, error code, error text and bytes.
     */
    native void nativeOnFinish(int id, int taskId, int errCode, String errStr, byte[] data);
}
