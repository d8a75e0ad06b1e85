/*
 * Keeps one shared manager that sets up and drives every configured ad. gama_startLaunching stores
 * the activity, adds a hidden bottom banner container to it, reads the ad list through
 * GamaConfigParser and starts the SDK with the first entry's app id. Only after the SDK reports
 * success does startAds launch splash entries and begin loading the others. The open methods
 * choose a loaded entry for a position, and status callbacks from the entries come back through
 * adStatusChanged. The activity, ad list and banner container are all set in gama_startLaunching,
 * so it must run before any other method.
 */
package com.prilevio.jiuyou.gamalib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

//处理内部算法，包括切换广告加载逻辑
//统一处理广告的打开关闭
//回调广告的状态

public class GamaManager {
    public Activity activity = null;
    /**
     * volatile makes sure another thread sees a fully built instance through the unlocked check in
     * getInstance.
     */
    private volatile static GamaManager mSingleInstance;
    RewardDelegate giveRewardCallback;  //广告奖励回调
    List<JiuyouAds> adList; //广告列表
    public  ViewGroup bannerContainer;
    private GamaManager(Context applicationContext){
    }

    public static GamaManager getInstance(Context applicationContext){
        // Double-checked locking: the first test skips the lock once the instance exists, and the
        // second stops two threads from both creating one.
        if(mSingleInstance==null){ //判断对象存不存在,不存在再创建
            //加锁
            synchronized (GamaManager.class){
                if(mSingleInstance == null){
                    mSingleInstance = new GamaManager(applicationContext);
                }
            }
        }
        return mSingleInstance;
    }

    public void gama_startLaunching(Activity nowActivity){
        this.activity = nowActivity;
        WindowManager windowManager = nowActivity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // The banner keeps a 320:50 shape at full screen width; for example, a width of 1080 gives
        // 1080/320*50 = 168.75, truncated to 168 pixels.
        int bannerHeight= (int) ((double)screenWidth /320*50);
        bannerContainer = new FrameLayout(nowActivity);
        bannerContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        RelativeLayout xmlLayout = new RelativeLayout(nowActivity);
        RelativeLayout.LayoutParams parentLayoutParam =new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams layoutParam =new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                bannerHeight);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        xmlLayout.addView(bannerContainer, layoutParam); //设置banner的位置
        nowActivity.addContentView(xmlLayout,parentLayoutParam);
        // The container stays hidden until a banner entry shows content in it; gamaCloseBannerAd
        // hides it again.
        bannerContainer.setVisibility(View.INVISIBLE);
        List<JiuyouAds> res = new ArrayList<JiuyouAds>();
        try {
            // If parsing fails, res stays the empty list, so the size check below returns before
            // the SDK is set up.
            res = new GamaConfigParser().getConfigAds(nowActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adList = res;
        if(adList.size()==0){
            return;
        }
        Log.d("111111111","size = "+ adList.size());

        // The SDK is set up once, using the app id of the first configured entry only.
        JiuyouAds sdkInfo =adList.get(0);
        NGASDK ngaSdk= NGASDKFactory.getNGASDK();
        Map<String,Object> params=new HashMap<>(); // 补充额外属性（可选）
        params.put("appId",sdkInfo.appid);
        params.put("debugMode",false);
        ngaSdk.init(nowActivity, params, new NGASDK.InitCallback() {
            @Override
            public void success() {
                // Ads start loading only on a successful init; if init fails, nothing is loaded
                // and every entry keeps its initial status.
                startAds();
                Log.d("111111111","九游SDK初始化成功");
            }
            @Override
            public void fail(Throwable throwable) {
                Log.d("11111111","九游SDK初始化失败");
            }
        });
        return;
    }

    public void startAds(){

        // Splash entries are shown at once by starting SplashActivity with their ids and are never
        // loaded here; every other entry loads and reports status changes back to this manager.
        for (int i = 0; i <adList.size() ; i++) {
            JiuyouAds ad =adList.get(i);
            if(ad.type.equals("Splash")){
                activity.startActivity(new Intent(activity, SplashActivity.class).putExtra("appid", ad.appid).putExtra("placeCode", ad.placecode));
                continue;
            }
            ad.gamaStartLoad(activity, new AdStatusChangeDelegate() {
                @Override
                public void statusChangeCallback(JiuyouAds jiuAd){
                    adStatusChanged(jiuAd);
                }
            });
        }
        return;
    }

    //打开banner广告
    public void gamaOpenBannerAd(){
        // Only the first Banner entry in list order is opened.
        for (int i = 0; i <adList.size() ; i++) {
            JiuyouAds ad =adList.get(i);
            if(ad.type.equals("Banner")){
                Log.d("2222222222","manager -> 进入 ads");
                ad.gamaOpenBanner(bannerContainer);
                return;
            }
        }
    }

    //关闭banner广告
    public void gamaCloseBannerAd(){
        // Unlike opening, this closes every Banner entry before hiding the container.
        for (int i = 0; i <adList.size() ; i++) {
            JiuyouAds ad =adList.get(i);
            if(ad.type.equals("Banner")){
                ad.gamaCloseBanner(bannerContainer);
            }
        }
        bannerContainer.setVisibility(View.INVISIBLE);
        return;
    }

    //打开原生广告
    public void gamaOpenNativeAd(int x, int y, int width, int height){
        for (int i = 0; i <adList.size() ; i++) {
            JiuyouAds ad =adList.get(i);
            if(ad.type.equals("Native")){
                ad.gamaOpenNative(x, y, width, height);
                return;
            }
        }
    }

    //打开插屏广告
    public void gamaOpenInterstitialAd(String positionName){
        // Failed or closed entries are asked to load again first, so they may be ready for a later
        // call, though seldom for this one.
        reloadFaileAd();    //加载请求失败的广告
        if(!isMeetOpenConditions()){
            Log.d("Gama","不满足打开广告条件,当前屏幕上已有正在打开的广告");
            return;
        }
        List<JiuyouAds> openAgents = new ArrayList();   //加载好的待打开广告
        //查看已经加载好的广告
        int sumPercentage = 0;  //所有已经加载好的广告百分比之和
        // Collects the loaded entries configured for this position and totals their percentages
        // for the weighted draw below.
        for (int i = 0; i <adList.size() ; i++) {
            JiuyouAds ad =adList.get(i);
            if(ad.position.equals(positionName)){
                if(ad.adStatus == JiuyouAds.GamaADStatus.Gama_LoadSuccess){
                    sumPercentage += ad.percentage;
                    openAgents.add(ad);
                }
            }
        }
        //无已加载好的广告，则去取出其他广告位加载好的广告暂时显示
        JiuyouAds ad = null;
        if(openAgents.size()==0){
            // Falls back to any loaded interstitial, whatever its position.
            ad = getReadyInterstitialAd();
        }else if(openAgents.size()==1){
            ad = openAgents.get(0);
        }else {
            // With several candidates, the first one in list order whose priority is above zero
            // wins outright.
            for (int i=0 ;i<openAgents.size();i++){
                JiuyouAds adTry =openAgents.get(i);
                if(adTry.priority>0){
                    ad = adTry;
                    break;
                }
            }
            //随机打开
            if(ad == null){
                // Weighted pick: with percentages 30 and 70, ndx falls in 0..99; ndx 45 passes the
                // first entry (30 is not above 45) and hits the second (100 > 45). If all
                // percentages are 0, ndx is 0, no running sum exceeds it, and nothing opens.
                int ndx= getRandomNumber(0,sumPercentage);
                int curSum = 0;
                for(int i=0 ;i<openAgents.size();i++){
                    JiuyouAds adTry =openAgents.get(i);
                    //命中
                    curSum+= adTry.percentage;
                    if(curSum>ndx){
                        ad = adTry;
                        break;
                    }
                }
            }
        }
        //打开广告
        if(ad!=null){
            ad.gamaOpenInterstitial();
        }
    }

    //打开激励视频广告
    public void gamaOpenRewardVideoAd(String positionName, RewardDelegate callBack){
        // The callback is replaced on every call, and adStatusChanged reports rewards to whichever
        // callback was set last.
        this.giveRewardCallback = callBack;
        reloadFaileAd();    //加载请求失败的广告
        if(!isMeetOpenConditions()){
            Log.d("Gama","不满足打开广告条件,当前屏幕上已有正在打开的广告");
            return;
        }
        List<JiuyouAds> openAgents = new ArrayList();   //加载好的待打开广告
        //查看已经加载好的广告
        int sumPercentage = 0;  //所有已经加载好的广告百分比之和
        for (int i = 0; i <adList.size() ; i++) {
            JiuyouAds ad =adList.get(i);
            if(ad.position.equals(positionName)){
                if(ad.adStatus == JiuyouAds.GamaADStatus.Gama_LoadSuccess){
                    sumPercentage += ad.percentage;
                    openAgents.add(ad);
                }
            }
        }
        //无已加载好的广告，则去取出其他广告位加载好的广告暂时显示
        JiuyouAds ad = null;
        if(openAgents.size()==0){
            // Falls back to any loaded RewardVideo entry, whatever its position.
            ad = getReadyVideoAd();
        }else if(openAgents.size()==1){
            ad = openAgents.get(0);
        }else {
            for (int i=0 ;i<openAgents.size();i++){
                JiuyouAds adTry =openAgents.get(i);
                if(adTry.priority>0){
                    ad = adTry;
                    break;
                }
            }
            //随机打开
            if(ad == null){
                int ndx= getRandomNumber(0,sumPercentage);
                int curSum = 0;
                for(int i=0 ;i<openAgents.size();i++){
                    JiuyouAds adTry =openAgents.get(i);
                    //命中
                    curSum+= adTry.percentage;
                    if(curSum>ndx){
                        ad = adTry;
                        break;
                    }
                }
            }
        }
        //打开广告
        if(ad!=null){
            ad.gamaOpenVideo();
        }else {
            Log.d("22222222","没有加载好的视频广告");
            reloadFaileAd();
            // With no video available, the caller is told at once that no reward was given.
            giveRewardCallback.isGiveReward(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The toast must be shown on the UI thread, so the worker thread only posts it
                    // back there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "视频正在加载,稍后再试!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).start();
        }
    }

    //从low到high随机数
    private int getRandomNumber(int low,int high){
        // Result lies in [low, high); when high equals low it returns low.
        return ((int)(Math.random() * (high - low))) + low;
    }

    /**
     * Returns the first loaded entry of either interstitial type in list order, or null.
     */
    public JiuyouAds getReadyInterstitialAd(){
        for(int i =0;i<adList.size();i++){
            JiuyouAds tryAd = adList.get(i);
            if((tryAd.adStatus==JiuyouAds.GamaADStatus.Gama_LoadSuccess) && (tryAd.type.equals("Interstitial_video") || tryAd.type.equals("Interstitial_normal"))){
                return tryAd;
            }
        }
        return null;
    }

    //如果加载失败,则重新加载广告
    private void reloadFaileAd(){
        for(int i =0;i<adList.size();i++){
            JiuyouAds tryad = adList.get(i);
            // Only Failed or Closed entries are reloaded, so entries that are loading, loaded or
            // open are left alone.
            if(JiuyouAds.GamaADStatus.Gama_LoadFailed == tryad.adStatus || JiuyouAds.GamaADStatus.Gama_Closed == tryad.adStatus){
                if(tryad.type.equals("Interstitial_video") || tryad.type.equals("Interstitial_normal")){
                    tryad.gamaLoadInterstital();
                }if(tryad.type.equals("RewardVideo")){
                    tryad.gamaLoadVideoAd();
                }
            }
        }
    }

    //判断当前时刻是否可以打开广告
    public boolean isMeetOpenConditions(){
        //屏幕上是否有已经打开的全屏广告
        for(int i =0;i<adList.size();i++){
            JiuyouAds tryad = adList.get(i);
            if(JiuyouAds.GamaADStatus.Gama_Opened == tryad.adStatus){
                // Only full-screen types block opening; an open banner or native entry does not.
                if(tryad.type.equals("RewardVideo") || tryad.type.equals("Interstitial_video") || tryad.type.equals("Interstitial_normal")){
                    return false;   //有正在打开的全屏广告
                }
            }
        }
        return true;
    }

    //是否有可以加载好的视频广告
    public JiuyouAds getReadyVideoAd(){
        // Returns the first loaded RewardVideo entry in list order, or null.
        for(int i =0;i<adList.size();i++){
            JiuyouAds tryAd = adList.get(i);
            if((tryAd.adStatus==JiuyouAds.GamaADStatus.Gama_LoadSuccess) && (tryAd.type.equals("RewardVideo"))){
                return tryAd;
            }
        }
        return null;
    }

    //是否有可以用的视频广告 包括没有加载好的
    public boolean haveAvailableRewardAd(){
        for(int i =0;i<adList.size();i++){
            JiuyouAds tryAd = adList.get(i);
            // Returns true once any entry is either loaded, of any type, or of type RewardVideo,
            // whatever its status.
            if((JiuyouAds.GamaADStatus.Gama_LoadSuccess == tryAd.adStatus) || (tryAd.type.equals("RewardVideo"))){
                return true;
            }
        }
        return false;
    }

    private void adStatusChanged(JiuyouAds ad){
        // Entries call this after changing their own adStatus, so the switch reads the new status.
        switch (ad.adStatus){
            case Gama_GiveReward:
                // giveRewardCallback is set only by gamaOpenRewardVideoAd, so a reward status
                // needs that method to have run first.
                giveRewardCallback.isGiveReward(true);
                break;
            case Gama_Clicked:
                if(ad.type.equals("Banner")){
                    // A click on a banner opens the first Banner entry again through
                    // gamaOpenBannerAd.
                    gamaOpenBannerAd();
                }
                break;
            default:
                break;
        }
    }
}
