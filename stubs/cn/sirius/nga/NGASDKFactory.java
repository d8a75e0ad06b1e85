// Stand-in for the Jiuyou ad SDK (cn.sirius.nga), which these machines lack: hands out its one NGASDK.
package cn.sirius.nga;

public class NGASDKFactory {
    private static final NGASDK sdk = new NGASDK();

    public static NGASDK getNGASDK() {
        return sdk;
    }
}
