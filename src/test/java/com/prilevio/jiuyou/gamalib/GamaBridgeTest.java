/*
 * Drives GamaBridge's static ad calls under Robolectric against the GamaManager that launching
 * OnTheRunActivity leaves in GamaBridge.mManager, already holding the config's entries with the
 * full-screen ones loaded. Tests either use those entries, found by type through entry, or swap in
 * hand-built JiuyouAds lists through load before opening ads. The NGASDK in cn.sirius.nga decides
 * outcomes: an ad loads only after an init with an appId and when it names an app and position,
 * and a shown full-screen ad ends at once, completing first if it is a video. Because mManager is
 * static, each test that uses the bridge sets it itself.
 */
package com.prilevio.jiuyou.gamalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilevio.jiuyou.gamalib.JiuyouAds.GamaADStatus;
import com.velsavio.ontherun.OnTheRunActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GamaBridgeTest {
    private final List<Boolean> rewards = new ArrayList<>();
    /**
     * Records instead of asserting, so a test checks both how many callbacks came and their
     * values: [true, true] after two watched videos, [false] with no video loaded, empty when the
     * delegate was never called.
     */
    private final RewardDelegate delegate = new RewardDelegate() {
        public void isGiveReward(boolean isGiveReward) {
            rewards.add(isGiveReward);
        }
    };

    /**
     * Lets Robolectric create, start and resume the activity, then returns whatever manager that
     * startup stored in GamaBridge.mManager.
     */
    private static GamaManager launch() {
        Robolectric.setupActivity(OnTheRunActivity.class);
        return GamaBridge.mManager;
    }

    /**
     * Returns the first entry of the type in list order, so a later duplicate is never found, and
     * fails the test with the type as message instead of returning null.
     */
    private static JiuyouAds entry(GamaManager manager, String type) {
        for (JiuyouAds ad : manager.adList) {
            if (ad.type.equals(type)) {
                return ad;
            }
        }
        throw new AssertionError(type);
    }

    // the game's own entries, loaded as GamaManager.startAds loads them
    private static List<JiuyouAds> load(GamaManager manager, JiuyouAds... ads) {
        // Replaces the config's entries outright, so only the given ads exist afterwards; List.of
        // is immutable, so they are copied into an ArrayList first.
        manager.adList = new ArrayList<>(List.of(ads));
        manager.startAds();
        return manager.adList;
    }

    /**
     * Builds an entry whose placecode is a plain concatenation, e.g. ("pause", 1, 0) gives
     * "pause10"; being non-empty is what lets it load, since an empty one ends in Gama_LoadFailed.
     */
    private static JiuyouAds ad(String type, String position, int priority, int percentage) {
        JiuyouAds ad = new JiuyouAds();
        ad.type = type;
        ad.position = position;
        ad.appid = "1000";
        ad.placecode = position + priority + percentage;
        ad.priority = priority;
        ad.percentage = percentage;
        return ad;
    }

    @Test
    public void bridgeCallsBeforeInitLogAndReturn() {
        // With no manager each of the six calls below is expected to log once under the tag and
        // return, hence the count of 6: five void calls plus haveAvailableRewardAd.
        GamaBridge.mManager = null;
        ShadowLog.clear();
        GamaBridge.openBanner();
        GamaBridge.closeBanner();
        GamaBridge.openInterstitialAd("pause");
        GamaBridge.openNativeAd(0, 0, 100, 100);
        GamaBridge.openRewardVideoAd("reward", delegate);
        assertFalse(GamaBridge.haveAvailableRewardAd());
        assertEquals(6, ShadowLog.getLogsForTag("********").size());
        assertEquals("SDK没有初始化成功", ShadowLog.getLogsForTag("********").get(0).msg);
        assertTrue(rewards.isEmpty());
    }

    @Test
    public void initReadsTheConfigAndLoadsTheFullScreenAds() {
        GamaManager manager = launch();
        // The config yields six entries; full-screen types are loaded at launch, while the
        // banner's status stays null and its container is hidden yet already attached under the
        // decor view.
        assertEquals(6, manager.adList.size());
        assertEquals(GamaADStatus.Gama_LoadSuccess, entry(manager, "Interstitial_normal").adStatus);
        assertEquals(GamaADStatus.Gama_LoadSuccess, entry(manager, "Interstitial_video").adStatus);
        assertEquals(GamaADStatus.Gama_LoadSuccess, entry(manager, "RewardVideo").adStatus);
        assertNull(entry(manager, "Banner").adStatus);
        assertEquals(View.INVISIBLE, manager.bannerContainer.getVisibility());
        assertSame(manager.activity.getWindow().getDecorView(), manager.bannerContainer.getRootView());

        // A Splash entry ahead of the interstitial does not stop startAds loading the second
        // entry.
        List<JiuyouAds> ads = load(manager, ad("Splash", "splash", 0, 100), ad("Interstitial_normal", "pause", 0, 100));
        assertEquals(GamaADStatus.Gama_LoadSuccess, ads.get(1).adStatus);
    }

    // a game whose assets hold no Gama_Configs.json
    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // Resources.getSystem() serves only framework assets, so the app's own asset files
            // can't be opened through this activity.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void withoutAConfigTheGameStartsWithNoAds() {
        GamaBridge.init(Robolectric.setupActivity(NoConfigActivity.class));
        assertTrue(GamaBridge.mManager.adList.isEmpty());
        GamaBridge.openBanner();
        GamaBridge.openInterstitialAd("pause");
        assertFalse(GamaBridge.haveAvailableRewardAd());
    }

    @Test
    public void splashShowsItsAdThenFinishesAndFinishesOnError() {
        // SplashActivity takes the app id and placement from these extras; the second launch
        // leaves out placeCode so its load fails.
        Intent intent = new Intent().putExtra("appid", "1000").putExtra("placeCode", "2006");
        ShadowLog.clear();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(splash.findViewById(R.id.splash_container) instanceof FrameLayout);
        assertEquals("splash onShowAd", ShadowLog.getLogsForTag("111111111111splash").get(0).msg);
        assertTrue(splash.isFinishing());

        ShadowLog.clear();
        splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("appid", "1000")).setup().get();
        // A failed load is logged and the activity finishes all the same, as it does after showing
        // an ad.
        assertTrue(ShadowLog.getLogsForTag("111111111111splash").get(0).msg.startsWith("splash load failed"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bannerOpensAndClosesTwice() {
        GamaManager manager = launch();
        // Two rounds show that reopening after a close works: each open adds exactly one child and
        // the close removes it, so views never pile up.
        for (int i = 0; i < 2; i++) {
            GamaBridge.openBanner();
            assertEquals(View.VISIBLE, manager.bannerContainer.getVisibility());
            assertEquals(1, manager.bannerContainer.getChildCount());
            assertEquals(GamaADStatus.Gama_Opened, entry(manager, "Banner").adStatus);
            GamaBridge.closeBanner();
            assertEquals(View.INVISIBLE, manager.bannerContainer.getVisibility());
            assertEquals(0, manager.bannerContainer.getChildCount());
            assertEquals(GamaADStatus.Gama_Closed, entry(manager, "Banner").adStatus);
        }
    }

    @Test
    public void nativeAdOpensAtTheRectangle() {
        GamaManager manager = launch();
        ViewGroup content = manager.activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        for (int i = 0; i < 2; i++) {
            // The arguments become the container's left and top margins, width and height: 10, 20,
            // 300, 150.
            GamaBridge.openNativeAd(10, 20, 300, 150);
            assertEquals(GamaADStatus.Gama_Opened, entry(manager, "Native").adStatus);
            // Still views + 1 on the second round, so a repeated open adds no second container.
            assertEquals(views + 1, content.getChildCount());
            View container = content.getChildAt(views);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
            assertEquals(List.of(10, 20, 300, 150), List.of(params.leftMargin, params.topMargin, params.width, params.height));
            assertEquals(View.VISIBLE, container.getVisibility());
        }
    }

    @Test
    public void interstitialOpensTwiceAndVideoRewardsTwice() {
        GamaManager manager = launch();
        for (int i = 0; i < 2; i++) {
            ShadowLog.clear();
            GamaBridge.openInterstitialAd("pause");
            // The shown ad logs its position id, 2002, the placecode the config gives the pause
            // interstitial.
            assertTrue(ShadowLog.getLogsForTag("NGASDK").stream().anyMatch(log -> log.msg.equals("showAd position = 2002")));
            assertEquals(GamaADStatus.Gama_Closed, entry(manager, "Interstitial_normal").adStatus);
            GamaBridge.openRewardVideoAd("reward", delegate);
        }
        // Each video runs to its end, so each open rewards once, and a reward ad still counts as
        // available afterwards.
        assertEquals(List.of(true, true), rewards);
        assertTrue(GamaBridge.haveAvailableRewardAd());
    }

    @Test
    public void noLoadedVideoGivesNoRewardAndAToast() throws InterruptedException {
        GamaManager manager = launch();
        // Only a banner is left, so with no RewardVideo entry the delegate gets false at once.
        load(manager, ad("Banner", "banner", 0, 100));
        GamaBridge.openRewardVideoAd("reward", delegate);
        assertEquals(List.of(false), rewards);
        // The toast appears later, so the main looper is idled every 20 ms, at most 100 times,
        // about 2 seconds, until one shows.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("视频正在加载,稍后再试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialIsChosenByPriorityThenPercentageThenAnyLoaded() {
        GamaManager manager = launch();
        // Priority first: the priority 1 entry is shown although its percentage is 0, leaving the
        // priority 0 one loaded.
        List<JiuyouAds> ads = load(manager, ad("Interstitial_normal", "pause", 0, 100), ad("Interstitial_normal", "pause", 1, 0));
        GamaBridge.openInterstitialAd("pause");
        assertEquals(List.of(GamaADStatus.Gama_LoadSuccess, GamaADStatus.Gama_Closed), List.of(ads.get(0).adStatus, ads.get(1).adStatus));

        // Equal priority, so percentage decides: the video with 100 beats the normal ad with 0.
        ads = load(manager, ad("Interstitial_normal", "pause", 0, 0), ad("Interstitial_video", "pause", 0, 100));
        GamaBridge.openInterstitialAd("pause");
        assertEquals(List.of(GamaADStatus.Gama_LoadSuccess, GamaADStatus.Gama_Closed), List.of(ads.get(0).adStatus, ads.get(1).adStatus));

        // Nothing sits at position pause, so the loaded interstitial at level_end is shown and the
        // RewardVideo is left alone.
        ads = load(manager, ad("RewardVideo", "reward", 0, 100), ad("Interstitial_video", "level_end", 0, 100));
        GamaBridge.openInterstitialAd("pause");
        assertEquals(List.of(GamaADStatus.Gama_LoadSuccess, GamaADStatus.Gama_Closed), List.of(ads.get(0).adStatus, ads.get(1).adStatus));
    }

    @Test
    public void nothingOpensOverAnOpenFullScreenAd() {
        GamaManager manager = launch();
        // With a full-screen ad marked on screen by hand, the interstitial stays Gama_LoadSuccess
        // and the delegate is never called.
        entry(manager, "RewardVideo").adStatus = GamaADStatus.Gama_Opened;
        GamaBridge.openInterstitialAd("pause");
        GamaBridge.openRewardVideoAd("reward", delegate);
        assertEquals(GamaADStatus.Gama_LoadSuccess, entry(manager, "Interstitial_normal").adStatus);
        assertTrue(rewards.isEmpty());
    }

    @Test
    public void failedLoadIsTriedAgainAtTheNextOpen() {
        GamaManager manager = launch();
        JiuyouAds failing = ad("Interstitial_normal", "pause", 0, 100);
        failing.placecode = "";
        load(manager, failing);
        assertEquals(GamaADStatus.Gama_LoadFailed, failing.adStatus);
        // Any non-empty placecode would load; the open retries the failed entry and shows it,
        // ending Gama_Closed.
        failing.placecode = "2002";
        GamaBridge.openInterstitialAd("pause");
        assertEquals(GamaADStatus.Gama_Closed, failing.adStatus);
    }
}
