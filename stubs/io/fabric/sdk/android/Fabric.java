// Stand-in for Fabric (not served by the registry): with() keeps the kits it is given in this
// process and logs that they started; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static final List<Kit> kits = new ArrayList<>();

    public static synchronized Fabric with(Context context, Kit... started) {
        // Every call adds kits here; Fabric itself acts only on its first call.
        kits.addAll(Arrays.asList(started));
        Log.i("Fabric", "Initialized " + kits);
        return new Fabric();
    }

    /** The started kit of that type, or null. */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        for (Kit kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
