// Stand-in for the camera SDK's (glnk) client. No camera service is reached, so nothing the app
// registers is kept and no status change is ever reported (devices stay offline).
package glnk.client;

import glnk.io.OnDeviceStatusChangedListener;

public class GlnkClient {
    private static final GlnkClient INSTANCE = new GlnkClient();

    public static GlnkClient getInstance() {
        return INSTANCE;
    }

    public void setOnDeviceStatusChangedListener(OnDeviceStatusChangedListener l) {
    }

    public void addGID(String gid) {
    }

    public void removeGid(String gid) {
    }
}
