package cn.jiguang.config3;

import cn.jiguang.model2.Session;

// The session of this run of the app, reported with the start envelope and with each crash.
final class SessionTracker {
    private Session session;

    synchronized Session getSession() {
        if (session == null) {
            session = new Session();
        }
        return session;
    }

    synchronized void initSession() {
        session = new Session();
    }
}
