// Stand-in for the Jiuyou ad SDK (cn.sirius.nga).
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties {
    public NGABannerProperties(Activity activity, String appId, String positionId, ViewGroup container) {
        super(appId, positionId, false);
    }
}
