/*
 * Loader whose value is the deviceInfo.sensorAllowed flag.
 */
package cn.jiguang.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import cn.jiguang.cache.ValueCache$Loader;

class AppStatusLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    final Context context;

    AppStatusLoader(DeviceInfo deviceInfo, Context context) {
        this.deviceInfo = deviceInfo;
        this.context = context;
    }

    @Override
    public Object load() {
        SensorManager manager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        // Gives true only when the sensor service exists and lists at least one sensor of any
        // type; a missing service or an empty list gives false.
        return manager != null && !manager.getSensorList(Sensor.TYPE_ALL).isEmpty();
    }

    @Override
    public void setValue(Object value) {
        // Only a Boolean is stored; null or any other type leaves the flag as it was.
        if (value instanceof Boolean)
            this.deviceInfo.sensorAllowed = (Boolean) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.sensorAllowed;
    }
}
