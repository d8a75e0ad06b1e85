// Stand-in for the Jiuyou ad SDK (cn.sirius.nga).
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties extends NGAProperties {
    public NGAVideoProperties(Activity activity, String appId, String positionId) {
        super(appId, positionId, true);
    }
}
