// Stand-in for the Jiuyou ad SDK (cn.sirius.nga): a loaded ad.
package cn.sirius.nga.properties;

public interface NGAdController {
    void showAd();

    void closeAd();
}
