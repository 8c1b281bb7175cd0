package cn.jiguang.codec;

// A named table of strings by index; put only fills it while it is enabled and the index is below its size
class NotificationQueue {
    private final String name;
    private final String[] values;
    private int size;
    private boolean enabled;

    NotificationQueue(String name, int capacity) {
        this.name = name;
        this.values = new String[capacity + 1];
        this.size = capacity;
    }

    void setSize(int size) {
        this.size = Math.min(size, this.values.length);
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void put(int index, String value) {
        if (this.enabled && index >= 0 && index < this.size) {
            this.values[index] = value;
        }
    }

    String get(int index) {
        return index >= 0 && index < this.values.length ? this.values[index] : null;
    }
}
