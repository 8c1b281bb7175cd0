package com.taobao.accs.database;

// A statement TrafficsDbHelper has queued for its next write.
class PendingStatement {
    final String sql;
    final Object[] args;

    PendingStatement(TrafficsDbHelper helper, String sql, Object[] args) {
        this.sql = sql;
        this.args = args;
    }
}
