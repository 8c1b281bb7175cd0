/*
 * All fields are boxed, so anything never set reads back null rather than 0 or false. Six fields
 * have setters. The other nine (rawFunction, packageName, columnNumber, absolutePath, contextLine,
 * platform and the three address fields) have none here and read back as initialised.
 */
package cn.jiguang.model2;

// One frame of a crash stack trace: the parser sets class, method, file, line, native and whether the class
// is the SDK's own; the report reads them as module, function, fileName, lineNumber, native and inApp.
public final class StackFrame {
    private Boolean inApp;
    private String module;
    private String function;
    private String fileName;
    private Integer lineNumber;
    private Boolean nativeFrame;
    private String rawFunction;
    private String packageName;
    private Integer columnNumber;
    private String absolutePath;
    private String contextLine;
    private String platform;
    private String imageAddress;
    private String symbolAddress;
    private String instructionAddress;

    /**
     * Fills inApp: what the report calls in-app is whether the class belongs to the SDK.
     */
    public void setSdkClass(boolean sdkClass) {
        this.inApp = sdkClass;
    }

    public void setClassName(String className) {
        this.module = className;
    }

    public void setMethodName(String methodName) {
        this.function = methodName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The int is boxed as given, so a negative value such as StackTraceElement's -1 for an unknown
     * line, or -2 for a native method, is kept unchanged.
     */
    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setNative(boolean isNative) {
        this.nativeFrame = isNative;
    }

    /**
     * Treats an unset inApp as false, while getInApp returns the null itself; a frame never passed
     * to setSdkClass gives false here and null there.
     */
    public boolean isSdkFrame() {
        return inApp != null && inApp;
    }

    public String getRawFunction() {
        return rawFunction;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFunction() {
        return function;
    }

    public String getPackageName() {
        return packageName;
    }

    public Integer getLineNumber() {
        return lineNumber;
    }

    public String getModule() {
        return module;
    }

    public Boolean getInApp() {
        return inApp;
    }

    public Integer getColumnNumber() {
        return columnNumber;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getContextLine() {
        return contextLine;
    }

    public String getPlatform() {
        return platform;
    }

    public String getImageAddress() {
        return imageAddress;
    }

    public String getSymbolAddress() {
        return symbolAddress;
    }

    public String getInstructionAddress() {
        return instructionAddress;
    }

    /**
     * null when setNative was never called, not false.
     */
    public Boolean getNative() {
        return nativeFrame;
    }
}
