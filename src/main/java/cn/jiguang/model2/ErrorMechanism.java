package cn.jiguang.model2;

// How an error was caught: its type and whether the app handled it.
public final class ErrorMechanism {
    private String type;
    private String description;
    private Boolean handled;

    public void setHandled(Boolean handled) {
        this.handled = handled;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
