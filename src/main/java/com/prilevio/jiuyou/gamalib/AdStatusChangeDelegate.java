/*
 * Single-method callback that receives a JiuyouAds object when notified.
 */
package com.prilevio.jiuyou.gamalib;

/**
 * 广告状态改变
 */
public interface AdStatusChangeDelegate {
    void statusChangeCallback(JiuyouAds ads);
}
