package com.umeng.cconfig.envelope;

// One stored config row.
public class ConfigRecord {
    public String uuid;
    public String oldValue;
    public String newValue;
}
