/*
 * Shows one NGA welcome ad inside splash_container, using the "appid" and "placeCode" extras of
 * the launching intent. The activity finishes once the ad is clicked, closed or fails to load. It
 * starts no other activity, so afterwards the activity beneath it in the task comes back.
 */
package com.prilevio.jiuyou.gamalib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

public class SplashActivity extends Activity {
    private FrameLayout mSplashContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gama_splash);
        mSplashContainer = findViewById(R.id.splash_container);
        // 获取intent参数
        Intent intent = getIntent();
        String appid = intent.getStringExtra("appid");
        // The key uses a capital C, "placeCode"; a missing extra yields null, which is handed to
        // the SDK unchanged.
        String placecode = intent.getStringExtra("placeCode");

        NGAWelcomeProperties ngaWelcomeProperties = new NGAWelcomeProperties(
                this,
                appid,
                placecode,
                mSplashContainer
        );

        ngaWelcomeProperties.setListener(new NGAWelcomeListener() {
            @Override
            public void onRequestAd() {

            }

            @Override
            public <T extends NGAdController> void onReadyAd(T t) {
                // The ad is shown as soon as it is ready, and because a click also finishes the
                // activity, the splash never stays up after the user taps it.
                t.showAd();
                Log.d("111111111111splash","splash load success");
            }

            @Override
            public void onShowAd() {
                Log.d("111111111111splash","splash onShowAd");
            }

            @Override
            public void onClickAd() {
                SplashActivity.this.finish();

            }

            @Override
            public void onCloseAd() {
                SplashActivity.this.finish();
            }

            @Override
            public void onErrorAd(int i, String s) {
                Log.d("111111111111splash","splash load failed error = " + s);
                SplashActivity.this.finish();
            }

            @Override
            public void onTimeTickAd(long l) {

            }
        });
        NGASDKFactory
                .getNGASDK()
                .loadAd(ngaWelcomeProperties);
    }

}
