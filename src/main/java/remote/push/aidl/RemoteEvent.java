/*
 * Parcelable pair of a name and a Bundle passed both ways across the push binder.
 */
package remote.push.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

// An event between the app and the vendor push service: a name and its data.
public class RemoteEvent implements Parcelable {
    public final String name;
    public final Bundle data;

    public RemoteEvent(String name, Bundle data) {
        this.name = name;
        // A null Bundle becomes an empty one, so writers and readers always have a bundle.
        this.data = data == null ? new Bundle() : data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Field order must match createFromParcel: name first, then data.
        out.writeString(name);
        out.writeBundle(data);
    }

    public static final Creator<RemoteEvent> CREATOR = new Creator<RemoteEvent>() {
        public RemoteEvent createFromParcel(Parcel in) {
            // The class loader lets app-defined Parcelable values inside the bundle be unparceled.
            return new RemoteEvent(in.readString(), in.readBundle(RemoteEvent.class.getClassLoader()));
        }

        public RemoteEvent[] newArray(int size) {
            return new RemoteEvent[size];
        }
    };
}
