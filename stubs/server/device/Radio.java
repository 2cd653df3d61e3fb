// Stand-in for the Bluetooth devices (test only): what they hear of the phone - every frame the app puts on air or writes over a GATT link, in order.
package device;

import android.bluetooth.BluetoothAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import static org.robolectric.Shadows.shadowOf;

/**
 * The frames the devices received, as command hex ("7100" + the 0x71 manufacturer data on air, the
 * written bytes over a link), oldest first. {@link #listener} hears each one as it comes: who got
 * it (null: on air, for every device in range) and the hex.
 */
public final class Radio {
    public interface Listener {
        void received(String device, String hex);

        /** [device] accepted a connection of the app. */
        default void connected(String device) {
        }
    }

    public static final List<String> frames = Collections.synchronizedList(new ArrayList<>());
    public static volatile Listener listener;

    private Radio() {
    }

    static void record(String device, byte[] bytes) {
        StringBuilder hex = new StringBuilder(device == null ? "7100" : "");
        for (byte b : bytes) hex.append(String.format("%02X", b));
        frames.add(hex.toString());
        Listener l = listener;
        if (l != null) l.received(device, hex.toString());
    }

    /** Whether a scan runs on the phone's radio. */
    public static boolean scanning() {
        return !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty();
    }
}
