/*
 * Carries TrafficRecord, an immutable value whose public final fields are set once by the
 * constructor and never change.
 */
package com.taobao.accs.ut.monitor;

public class TrafficsMonitor {
    // Bytes one service moved on one day
    public static class TrafficRecord {
        public final String serviceTag;
        public final String recordTag;
        public final String defaultConfigTag;
        public final boolean delayInited;
        public final String configTag;
        public final long traffics;

        /**
         * Arguments are stored in the order given with no checks, so null tags and negative counts
         * are kept as passed.
         */
        public TrafficRecord(String serviceTag, String recordTag, String defaultConfigTag, boolean delayInited, String configTag, long traffics) {
            this.serviceTag = serviceTag;
            this.recordTag = recordTag;
            this.defaultConfigTag = defaultConfigTag;
            this.delayInited = delayInited;
            this.configTag = configTag;
            this.traffics = traffics;
        }
    }
}
