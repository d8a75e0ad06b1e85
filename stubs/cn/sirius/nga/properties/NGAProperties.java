// Stand-in for the Jiuyou ad SDK (cn.sirius.nga): what every ad request names, and its listener.
package cn.sirius.nga.properties;

public class NGAProperties {
    public final String appId;
    public final String positionId;
    public final boolean fullScreen;
    private NGAdListener listener;

    protected NGAProperties(String appId, String positionId, boolean fullScreen) {
        this.appId = appId;
        this.positionId = positionId;
        this.fullScreen = fullScreen;
    }

    public void setListener(NGAdListener listener) {
        this.listener = listener;
    }

    public NGAdListener getListener() {
        return listener;
    }
}
