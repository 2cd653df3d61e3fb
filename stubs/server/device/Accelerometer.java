// Stand-in for the phone's accelerometer (test only): Robolectric's phone has none; this one reports the gravity of the phone held at a tilt.
package device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import static org.robolectric.Shadows.shadowOf;

public final class Accelerometer {
    private Accelerometer() {
    }

    /** Gives the phone its accelerometer (once), before the app looks for one. */
    public static void install(Context context) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
    }

    /**
     * One reading of the phone held at [degrees] from lying flat, screen up (0), towards upright
     * (90): gravity splits between the screen's y and z axes.
     */
    public static void hold(Context context, double degrees) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        double tilt = Math.toRadians(degrees);
        float[] gravity = {0f, (float) (SensorManager.GRAVITY_EARTH * Math.sin(tilt)), (float) (SensorManager.GRAVITY_EARTH * Math.cos(tilt))};
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(gravity).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }
}
