/*
 * Holds one locally scheduled notification and turns it into a JSON string under the keys n_id,
 * n_title, n_content, n_extras and n_time.
 */
package cn.jpush.android.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

// A notification the app schedules itself: shown at its broadcast time (ms) under its id.
public class JPushLocalNotification implements Serializable {
    private static final long serialVersionUID = 1L;
    private long notificationId;
    private long broadcastTime;
    private String title;
    private String content;
    private String extras;

    public long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(long notificationId) {
        // The cast keeps only the low 32 bits as a signed int before widening back, so 4294967297
        // is stored as 1 and 2147483648 as -2147483648.
        this.notificationId = (int) notificationId;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }

    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String toJSON() {
        JSONObject json = new JSONObject();
        try {
            // A null title, content or extras leaves that key out, because org.json's put with a
            // null value removes the mapping.
            json.put("n_id", notificationId).put("n_title", title).put("n_content", content)
                    .put("n_extras", extras).put("n_time", broadcastTime);
        } catch (JSONException e) {
        }
        // If a put throws, the keys added before it still appear in the returned string.
        return json.toString();
    }
}
