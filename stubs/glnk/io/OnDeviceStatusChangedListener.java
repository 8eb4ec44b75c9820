// Stand-in for the camera SDK's (glnk) device status callbacks. No camera service is reachable
// here, so nothing calls them; they only let the monitoring screens compile and run.
package glnk.io;

public interface OnDeviceStatusChangedListener {
    void onChanged(String gid, int status);

    void onStAuthResult(String gid);

    void onPushSvrInfo(String gid, String ip, int port);

    void onDevStVersion(String gid, int stVersion);

    void onDevVersion(String gid, String version);

    void onDevFunInfo(String gid, String funInfo);

    void onDevLbsSvrTimeStamp(String gid, int timeStamp);

    void onDevNewLbs(String gid, int count);

    void onStDevList(String gid, String devList);

    void onDevDoorDellWebDomain(String gid, String domain, int port);
}
