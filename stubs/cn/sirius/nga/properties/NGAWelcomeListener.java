// Stand-in for the Jiuyou ad SDK (cn.sirius.nga).
package cn.sirius.nga.properties;

public interface NGAWelcomeListener extends NGAdListener {
    void onTimeTickAd(long millisLeft);
}
