/*
 * Wraps a platform network implementation so each call is logged on entry and on exit with its
 * result, which is returned unchanged. The constructor registers this object with the native
 * bridge and tags the logger with the platform name plus "_Network".
 */
package com.sylefen.pwhal.common.coordinator;

import com.sylefen.pwhal.common.util.TagLogger;

import java.util.Locale;

/**
 * Coordinates all calls to native calls and target-specific calls
 */
public class NetworkCoordinator extends BaseCoordinator implements CoordinatorContract.Network {

    private TagLogger twig;
    private Hal.Network networkDevice;
    private CoordinatorContract.NativeNetwork nativeNetwork;


    public NetworkCoordinator(Hal.Network networkHal, CoordinatorContract.NativeNetwork nativeNetwork,
                              String platform) {
        this.networkDevice=networkHal;
        this.nativeNetwork = nativeNetwork;
        this.platName = platform;
       // The bridge receives this coordinator only after the device and platform name are stored.
       this.nativeNetwork.setJavaObj(this);
        String className= NetworkCoordinator.class.getSimpleName();
        twig = new TagLogger(className, platName+"_Network");
    }


    @Override
    public long getActiveNetwork() {
        twig.enter("getActiveNetwork");
        long rc=networkDevice.getActiveNetwork();
        twig.exit("getActiveNetwork rc="+ rc);
        return rc;
    }

    @Override
    public String getMtsMode() {
        twig.enter("getMtsMode");
        String rc=networkDevice.getMtsMode();
        twig.exit("getMtsMode rc="+ rc);
        return rc;
    }

    /**
     * The siaccellularIP value is logged under the label tel1.
     */
    @Override
    public int updateMobileNetwork(String apn, String pin, String siaccellularIP, String username, String password) {
        // PIN and password are masked so they never reach the log
        twig.enter(String.format(Locale.getDefault(),"updateMobileNetwork apn=\"%s\", pin=\"%s\", tel1=\"%s\", user=\"%s\", pass=\"%s\"",apn, "***", siaccellularIP, username, "***"));
        // The device still gets the real pin and password; only the log text is masked.
        int ret=networkDevice.updateMobileNetwork(apn,pin,siaccellularIP,username,password);
        twig.exit("updateMobileNetwork ret="+ret);
        return ret;
    }


}
