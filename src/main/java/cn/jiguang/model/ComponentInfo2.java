package cn.jiguang.model;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

public class ComponentInfo2 {

    public String name;
    public String className;
    public int type;
    public String packageName;
    public Intent intent;
    public Intent backupIntent;
    public int flags = 0;
    public String action;
    public String category;
    public int priority;
    public int state = 0;
    public String data;

    public ComponentInfo2() {
    }

    public ComponentInfo2(String toolName, String className, int toolType) {
        this.name = toolName;
        this.className = className;
        this.type = toolType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ComponentInfo2 other = (ComponentInfo2) obj;
        return name != null ? name.equals(other.name) : other.name == null;
    }

    public String toString() {
        StringBuilder sb = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern());
        ErrorLogger.appendQuoted(sb, name, '\'', StringDecoder._se_v1("").intern());
        ErrorLogger.appendQuoted(sb, className, '\'', StringDecoder._se_v1("").intern());
        sb.append(type);
        sb.append(StringDecoder._se_v1("").intern());
        ErrorLogger.appendQuoted(sb, packageName, '\'', StringDecoder._se_v1("").intern());
        sb.append(intent);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(backupIntent);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(flags);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(action);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(category);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(priority);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(state);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(data);
        sb.append('}');
        return sb.toString();
    }
}
