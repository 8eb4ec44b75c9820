// Stand-in for the camera SDK's (glnk) client. It only keeps the device ids the app registers;
// no camera service is reached, so no status change is ever reported (devices stay offline).
package glnk.client;

import glnk.io.OnDeviceStatusChangedListener;

import java.util.LinkedHashSet;
import java.util.Set;

public class GlnkClient {
    private static final GlnkClient INSTANCE = new GlnkClient();
    private final Set<String> gids = new LinkedHashSet<>();
    private OnDeviceStatusChangedListener listener;

    public static GlnkClient getInstance() {
        return INSTANCE;
    }

    public void setOnDeviceStatusChangedListener(OnDeviceStatusChangedListener l) {
        listener = l;
    }

    public void addGID(String gid) {
        gids.add(gid);
    }

    public void removeGid(String gid) {
        gids.remove(gid);
    }
}
