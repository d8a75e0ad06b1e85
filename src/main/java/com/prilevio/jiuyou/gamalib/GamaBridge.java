/*
 * Static entry point for the app: init checks storage and phone-state permissions, obtains the
 * GamaManager, starts its launch sequence and keeps it in a static field. Every other method
 * forwards to that stored manager, so init must run first; before it does, each call only logs a
 * message and returns, or returns false.
 */
package com.prilevio.jiuyou.gamalib;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

//代理SDK提供给开发者使用的类，app工程中使用
//作用：将开发者传来的参数加工后传给 GamaManager

public class GamaBridge {
    /**
     * Null until init finishes; every forwarding method checks it before use.
     */
    static GamaManager mManager;

    public static void init(Activity nowActivity){
        // Runtime permission checks only apply from API 23; older versions grant at install time.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            boolean hasReadPhoneStatePermission = (ActivityCompat.checkSelfPermission(nowActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
            boolean hasWriteExternalPermission = (ActivityCompat.checkSelfPermission(nowActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            // Missing either of the two permissions triggers one request covering all four listed.
            if (!hasReadPhoneStatePermission||!hasWriteExternalPermission) {
                //提示用户开启权限
                String [] permissionArr={
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE
                };
                // The request is asynchronous and its result comes back to the activity under
                // request code 321; init does not wait, so the manager starts whatever the user
                // answers.
                ActivityCompat.requestPermissions(nowActivity, permissionArr, 321);
            }
        }
        GamaManager sdkManager = GamaManager.getInstance(nowActivity);
        sdkManager.gama_startLaunching(nowActivity);
        // Assigned only after gama_startLaunching returns, so if that throws the field stays null
        // and later calls stay no-ops.
        mManager = sdkManager;
    }

    public static void openBanner(){
        if(mManager == null){
            Log.d("********","SDK没有初始化成功");
            return;
        }
        Log.d("2222222222bridge","bridge - > manager");
        mManager.gamaOpenBannerAd();
    }

    public static void closeBanner(){
        if(mManager == null){
            Log.d("********","SDK没有初始化成功");
            return;
        }
        mManager.gamaCloseBannerAd();
    }

    public static void openInterstitialAd(String positionName){

        if(mManager == null){
            Log.d("********","SDK没有初始化成功");
            return;
        }
        mManager.gamaOpenInterstitialAd(positionName);
    }

    /**
     * Position and size pass through unchanged; no checks are done here.
     */
    public static void openNativeAd(int x,int y,int width,int height){
        if(mManager == null){
            Log.d("********","SDK没有初始化成功");
            return;
        }
        mManager.gamaOpenNativeAd(x,y,width,height);
    }

    public static void openRewardVideoAd(String positionName, RewardDelegate delegate){
        if(mManager == null){
            Log.d("********","SDK没有初始化成功");
            return;
        }
        mManager.gamaOpenRewardVideoAd(positionName,delegate);
    }

    public static boolean haveAvailableRewardAd(){
        if(mManager == null){
            Log.d("********","SDK没有初始化成功");
            // Returning false here makes "not initialized" look the same to callers as "no reward
            // ad ready".
            return false;
        }
        return mManager.haveAvailableRewardAd();
    }
}
