// Stand-in for the Jiuyou ad SDK (cn.sirius.nga), which these machines lack. No ad server is asked: init
// needs an "appId"; an ad loads when the SDK is initialised and the properties name an app and a position;
// a full-screen ad (video, insert, welcome) that is shown ends at once, as a viewer who watched it to its end.
package cn.sirius.nga;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAdListener;

public class NGASDK {
    private static final String TAG = "NGASDK";

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    private boolean initialised;

    NGASDK() {
    }

    public void init(Activity activity, Map<String, Object> params, InitCallback callback) {
        Object appId = params.get("appId");
        if (appId == null || appId.toString().isEmpty()) {
            Log.i(TAG, "init failed: no appId");
            callback.fail(new IllegalArgumentException("appId is empty"));
            return;
        }
        Log.i(TAG, "init appId = " + appId);
        initialised = true;
        callback.success();
    }

    public void loadAd(NGAProperties properties) {
        NGAdListener listener = properties.getListener();
        Log.i(TAG, "loadAd " + properties.getClass().getSimpleName() + " position = " + properties.positionId);
        listener.onRequestAd();
        if (!initialised || isEmpty(properties.appId) || isEmpty(properties.positionId)) {
            listener.onErrorAd(-1, initialised ? "empty appId or positionId" : "SDK not initialised");
            return;
        }
        listener.onReadyAd(new Controller(properties));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static class Controller implements NGABannerController, NGAInsertController, NGAVideoController {
        private final NGAProperties properties;

        Controller(NGAProperties properties) {
            this.properties = properties;
        }

        @Override
        public void showAd() {
            NGAdListener listener = properties.getListener();
            Log.i(TAG, "showAd position = " + properties.positionId);
            listener.onShowAd();
            if (properties.fullScreen) {
                if (listener instanceof NGAVideoListener) {
                    ((NGAVideoListener) listener).onCompletedAd();
                }
                listener.onCloseAd();
            }
        }

        @Override
        public void closeAd() {
            properties.getListener().onCloseAd();
        }
    }
}
