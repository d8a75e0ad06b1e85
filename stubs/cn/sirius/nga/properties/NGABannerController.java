// Stand-in for the Jiuyou ad SDK (cn.sirius.nga).
package cn.sirius.nga.properties;

public interface NGABannerController extends NGAdController {
}
