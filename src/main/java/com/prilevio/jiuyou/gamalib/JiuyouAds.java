/*
 * Wraps one NGA ad slot, named by appid and placecode, and reports each change in its ad's state
 * to a delegate. A caller fills type, appid and placecode, then calls gamaStartLoad. That call
 * stores the activity and delegate used by every later method and, for video and interstitial
 * types, starts the load; the matching open method then shows the loaded controller. Banners and
 * native ads skip the load step: their open methods create a container view, load into it and show
 * as soon as the SDK is ready. Each reporting listener sets adStatus and then passes this object
 * to the delegate.
 */
package com.prilevio.jiuyou.gamalib;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGANativeListener;
import cn.sirius.nga.properties.NGANativeProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

public class JiuyouAds {

    /**
     * States written to adStatus; Gama_GiveReward is raised only on the reward video path, just
     * before Gama_Closed.
     */
    public enum GamaADStatus{
        Gama_Loading ,
        Gama_LoadSuccess ,
        Gama_LoadFailed ,
        Gama_Opened ,
        Gama_OpenFailed ,
        Gama_Clicked ,
        Gama_GiveReward,
        Gama_Closed ,
    }
    String agent;
    String type;
    String position;
    String appid;
    String placecode;
    String appSecret;

    boolean canRefresh;
    int refreshDuration;

    int openAdFailedTimes;
    /**
     * Overwritten by each reporting listener just before the delegate is called, so it holds only
     * the most recent event.
     */
    GamaADStatus adStatus;
    int priority;
    int percentage;

    boolean isAvailable;

    private RelativeLayout mBannerView;
    private NGABannerController mBannerController;
    private NGAInsertController mInterstitialController;
    private NGAVideoController mVideoController;
    private FrameLayout mNativeView;

    Activity activity;
    /**
     * Set when the video finishes playing and consumed in onCloseAd, so one completed view yields
     * one Gama_GiveReward.
     */
    Boolean isGiveReward = false;
    AdStatusChangeDelegate callback;



    public JiuyouAds() {

    }

    /**
     * Stores the activity and delegate that all other methods use, so it must run before any open
     * call, banner and native included. Only the three type strings below start a load; any other
     * type loads nothing, and a null type throws NullPointerException. A string matches at most
     * one of the checks, so at most one load runs.
     */
    public void gamaStartLoad(Activity activity,AdStatusChangeDelegate callback){
        this.activity = activity;
        this.callback = callback;
        if(type.equals("RewardVideo")){
            gamaLoadVideoAd();
        }
        if(type.equals("Interstitial_video")){
            gamaLoadFullScreenVideo();
        }
        if(type.equals("Interstitial_normal")){
            gamaLoadInterstital();
        }
    }

    /**
     * Replaces any earlier banner view with a new RelativeLayout at the top centre of
     * bannerAdContainer, then asks the SDK to load into it. The container is hidden on error or
     * close and shown on display, so its visibility before the call does not matter.
     */
    public void gamaOpenBanner(final ViewGroup bannerAdContainer){
        Log.d("22222222",appid + "   " +placecode );
        // The previous banner is removed only while still attached, and is removed from
        // bannerAdContainer, so this relies on the same container being passed on each call.
        if (mBannerView != null && mBannerView.getParent() != null) {
            bannerAdContainer.removeView(mBannerView);
        }
        mBannerView = new RelativeLayout(activity);

        //默认参数
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //设置宽
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置高
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        bannerAdContainer.addView(mBannerView,params);

        NGABannerProperties bannerProperties = new NGABannerProperties(
                activity,
                appid,
                placecode,
                mBannerView
        );
        bannerProperties.setListener(new NGABannerListener() {
            @Override
            public void onRequestAd() {

            }

            @Override
            public <T extends NGAdController> void onReadyAd(T t) {
                Log.d("2222222222","banner 加载成功");
                // The banner is shown at once when ready, with no Gama_LoadSuccess report; the
                // controller is kept so gamaCloseBanner can close it.
                mBannerController = (NGABannerController) t;
                mBannerController.showAd();
            }

            @Override
            public void onErrorAd(int i, String s) {
                Log.d("2222222222","banner 加载失败 error = " + s);
                // Because loading and showing are one step for banners, a load error is reported
                // as Gama_OpenFailed rather than Gama_LoadFailed.
                adStatus = GamaADStatus.Gama_OpenFailed;
                callback.statusChangeCallback(JiuyouAds.this);
                bannerAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onShowAd() {
                Log.d("22222222","banner show");
                adStatus = GamaADStatus.Gama_Opened;
                callback.statusChangeCallback(JiuyouAds.this);
                // 开启广告时，显示广告容器
                bannerAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClickAd() {
                adStatus = GamaADStatus.Gama_Clicked;
                callback.statusChangeCallback(JiuyouAds.this);
            }

            @Override
            public void onCloseAd() {
                adStatus = GamaADStatus.Gama_Closed;
                callback.statusChangeCallback(JiuyouAds.this);
                // 关闭广告时，隐藏广告容器
                bannerAdContainer.setVisibility(View.GONE);
            }
        });
        NGASDKFactory
                .getNGASDK()
                .loadAd(bannerProperties);
    }

    /**
     * Detaches the banner view and closes its controller; clearing mBannerController makes a
     * second call skip closeAd.
     */
    public void gamaCloseBanner(ViewGroup bannerAdContainer){
        if (bannerAdContainer != null ) {
            bannerAdContainer.removeView(mBannerView);
        }
        if (mBannerController != null) {
            mBannerController.closeAd();
            mBannerController = null;
        }
    }

    /**
     * Loads a reward video and, once it is ready, stores the controller for gamaOpenVideo and
     * reports Gama_LoadSuccess. Nothing is shown until gamaOpenVideo is called.
     */
    public void gamaLoadVideoAd(){
        NGAVideoProperties videoProperties = new NGAVideoProperties(
                activity,
                appid,
                placecode
        );
        videoProperties.setListener(new NGAVideoListener() {
            @Override
            public void onRequestAd() {

            }

            @Override
            public <T extends NGAdController> void onReadyAd(T t) {
                mVideoController = (NGAVideoController) t;
                adStatus = GamaADStatus.Gama_LoadSuccess;
                callback.statusChangeCallback(JiuyouAds.this);

            }

            @Override
            public void onErrorAd(int i, String s) {
                adStatus = GamaADStatus.Gama_LoadFailed;
                callback.statusChangeCallback(JiuyouAds.this);
            }

            @Override
            public void onShowAd() {
                adStatus = GamaADStatus.Gama_Opened;
                callback.statusChangeCallback(JiuyouAds.this);
            }


            @Override
            public void onClickAd() {
                adStatus = GamaADStatus.Gama_Clicked;
                callback.statusChangeCallback(JiuyouAds.this);
            }

            @Override
            public void onCloseAd() {
                // Example: onCompletedAd followed by onCloseAd reports Gama_GiveReward and then
                // Gama_Closed, while closing before onCompletedAd reports only Gama_Closed. The
                // flag is cleared first so a later close cannot repeat the reward.
                if(isGiveReward){
                    isGiveReward = false;
                    adStatus = GamaADStatus.Gama_GiveReward;
                    callback.statusChangeCallback(JiuyouAds.this);
                }
                adStatus = GamaADStatus.Gama_Closed;
                callback.statusChangeCallback(JiuyouAds.this);
            }

            @Override
            public void onCompletedAd() {
                isGiveReward = true;
            }
        });
        NGASDKFactory
                .getNGASDK()
                .loadAd(videoProperties);
    }

    /**
     * On success the controller is stored for gamaOpenInterstitial and Gama_LoadSuccess is
     * reported; nothing is shown until then.
     */
    public void gamaLoadInterstital(){
        NGAInsertProperties insertProperties = new NGAInsertProperties(activity, appid, placecode, null);
        insertProperties.setListener(new NGAInsertListener() {
            @Override
            public void onRequestAd() {

            }

            @Override
            public <T extends NGAdController> void onReadyAd(T t) {
                mInterstitialController = (NGAInsertController) t;
                adStatus = GamaADStatus.Gama_LoadSuccess;
                callback.statusChangeCallback(JiuyouAds.this);
            }

            @Override
            public void onErrorAd(int i, String s) {
                adStatus = GamaADStatus.Gama_LoadFailed;
                callback.statusChangeCallback(JiuyouAds.this);
            }

            @Override
            public void onShowAd() {
                adStatus = GamaADStatus.Gama_Opened;
                callback.statusChangeCallback(JiuyouAds.this);
            }

            @Override
            public void onClickAd() {
                adStatus = GamaADStatus.Gama_Clicked;
                callback.statusChangeCallback(JiuyouAds.this);
            }

            @Override
            public void onCloseAd() {
                adStatus = GamaADStatus.Gama_Closed;
                callback.statusChangeCallback(JiuyouAds.this);
            }
        });
        NGASDKFactory
                .getNGASDK()
                .loadAd(insertProperties);
    }

    /**
     * Does nothing while no interstitial has loaded, so callers wait for Gama_LoadSuccess before
     * opening.
     */
    public void gamaOpenInterstitial(){
        if(mInterstitialController != null){
            mInterstitialController.showAd();
        }
    }

    /**
     * Does nothing until a reward video has reported Gama_LoadSuccess.
     */
    public void gamaOpenVideo(){
        if(mVideoController != null){
            mVideoController.showAd();
        }
    }
    /**
     * Full-screen video shares the interstitial load and controller, so an "Interstitial_video"
     * slot is shown with gamaOpenInterstitial, not gamaOpenVideo.
     */
    public void gamaLoadFullScreenVideo(){
        gamaLoadInterstital();
    }

    /**
     * Places a native ad at (x, y) with the given size, in pixels as FrameLayout.LayoutParams
     * takes them, on top of the activity's content through addContentView. Any earlier native view
     * is first detached from whatever parent holds it, so repeated calls don't stack views. The ad
     * is shown as soon as it is ready, and its controller is not kept.
     */
    public void gamaOpenNative(int x, int y, int width, int height){
        if (mNativeView != null && mNativeView.getParent() != null) {
            ((ViewGroup) mNativeView.getParent()).removeView(mNativeView);
        }
        mNativeView = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        activity.addContentView(mNativeView, params);

        NGANativeProperties nativeProperties = new NGANativeProperties(
                activity,
                appid,
                placecode,
                mNativeView
        );
        nativeProperties.setListener(new NGANativeListener() {
            @Override
            public void onRequestAd() {

            }

            @Override
            public <T extends NGAdController> void onReadyAd(T t) {
                t.showAd();
            }

            @Override
            public void onErrorAd(int i, String s) {
                adStatus = GamaADStatus.Gama_OpenFailed;
                callback.statusChangeCallback(JiuyouAds.this);
                mNativeView.setVisibility(View.GONE);
            }

            @Override
            public void onShowAd() {
                adStatus = GamaADStatus.Gama_Opened;
                callback.statusChangeCallback(JiuyouAds.this);
                mNativeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClickAd() {
                adStatus = GamaADStatus.Gama_Clicked;
                callback.statusChangeCallback(JiuyouAds.this);
            }

            @Override
            public void onCloseAd() {
                adStatus = GamaADStatus.Gama_Closed;
                callback.statusChangeCallback(JiuyouAds.this);
                mNativeView.setVisibility(View.GONE);
            }
        });
        NGASDKFactory
                .getNGASDK()
                .loadAd(nativeProperties);
    }

}
