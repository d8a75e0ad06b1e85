// Stand-in for the Jiuyou ad SDK (cn.sirius.nga).
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGANativeProperties extends NGAProperties {
    public NGANativeProperties(Activity activity, String appId, String positionId, ViewGroup container) {
        super(appId, positionId, false);
    }
}
