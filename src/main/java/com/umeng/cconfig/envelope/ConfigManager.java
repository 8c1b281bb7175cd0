package com.umeng.cconfig.envelope;

// What one config envelope asks for: its type and scope codes (decimal text), key and value.
public class ConfigManager {
    public String type;
    public String scope;
    public String key;
    public String value;
}
