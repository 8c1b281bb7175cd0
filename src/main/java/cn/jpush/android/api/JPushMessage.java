/*
 * Plain holder that the result path fills through setters and the app reads through getters; each
 * getter returns the stored reference or value unchanged.
 */
package cn.jpush.android.api;

import java.util.Map;
import java.util.Set;

// The result of a tag/alias/property request as the app's receiver gets it.
public class JPushMessage {
    private String alias;
    /**
     * The tags set and pros map are stored as passed, not copied, so later changes made by their
     * owner show through the getters.
     */
    private Set<String> tags;
    private Map<String, Object> pros;
    private String checkTag;
    /**
     * An int with no initializer, so an unset error code reads as 0.
     */
    private int errorCode;
    private boolean tagCheckStateResult;
    private boolean isTagCheckOperator;
    private int sequence;
    private int protoType;
    private int action;
    private String mobileNumber;

    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public Set<String> getTags() { return tags; }
    public void setTags(Set<String> tags) { this.tags = tags; }
    public Map<String, Object> getPros() { return pros; }
    public void setPros(Map<String, Object> pros) { this.pros = pros; }
    public String getCheckTag() { return checkTag; }
    public void setCheckTag(String checkTag) { this.checkTag = checkTag; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public boolean getTagCheckStateResult() { return tagCheckStateResult; }
    public void setTagCheckStateResult(boolean result) { this.tagCheckStateResult = result; }
    public boolean isTagCheckOperator() { return isTagCheckOperator; }
    public void setTagCheckOperator(boolean operator) { this.isTagCheckOperator = operator; }
    public int getSequence() { return sequence; }
    /**
     * Takes a long but stores an int by narrowing: 4294967297 (2^32 + 1) becomes 1, and values
     * above Integer.MAX_VALUE can turn negative.
     */
    public void setSequence(long sequence) { this.sequence = (int) sequence; }
    public int getProtoType() { return protoType; }
    public void setProtoType(int protoType) { this.protoType = protoType; }
    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }

    @Override
    public String toString() {
        // Leaves out protoType, action and isTagCheckOperator, so two messages that differ only
        // there print the same.
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", alias=" + alias + ", tags=" + tags
                + ", pros=" + pros + ", checkTag=" + checkTag + ", tagCheckStateResult=" + tagCheckStateResult
                + ", mobileNumber=" + mobileNumber + "}";
    }
}
