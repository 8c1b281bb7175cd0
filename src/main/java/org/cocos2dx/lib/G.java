package org.cocos2dx.lib;

// A download task of Cocos2dxDownloader: E hands its result to the engine.
class G {
    final Cocos2dxDownloader h;
    final int j;

    G(Cocos2dxDownloader downloader, int taskId) {
        h = downloader;
        j = taskId;
    }
}
