package cn.jiguang.cache;

/**
 * Reads one device value for remoteconfig.ValueFetcher and keeps it in its owner's field.
 */
public abstract class ValueCache$Loader {

    // Reads the value afresh; may throw (a missing permission), then the kept value stays
    public abstract Object load();

    public abstract void setValue(Object value);

    public abstract Object getValue();

    // Receives the value kept before a new load
    public void setExtraValue(Object value) {
    }
}
