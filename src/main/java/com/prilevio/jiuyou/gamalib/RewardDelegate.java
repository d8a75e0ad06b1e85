/*
 * Callback contract whose implementers receive one boolean through a single method.
 */
package com.prilevio.jiuyou.gamalib;

public interface RewardDelegate {
    public void isGiveReward(boolean isGiveReward);
}
