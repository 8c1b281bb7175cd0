package cn.jpush.android.channel;

import android.graphics.Bitmap;

// A notification icon as NotificationHelper finds it: its kind (100 bitmap, 101 resource id, 102 Icon), the icon
// itself, or the report code of why none was found.
public class NotificationIcon {
    private int type;
    private Object icon;
    private Bitmap bitmap;
    private int resId;
    private long error;

    public void setError(long error) { this.error = error; }
    public void setType(int type) { this.type = type; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public void setIcon(Object icon) { this.icon = icon; }
    public void setResId(int resId) { this.resId = resId; }
    public int getType() { return type; }
    public Object getIcon() { return icon; }
    public Bitmap getBitmap() { return bitmap; }
    public int getResId() { return resId; }
    public long getError() { return error; }
}
