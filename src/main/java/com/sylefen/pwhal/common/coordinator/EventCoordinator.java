package com.sylefen.pwhal.common.coordinator;

import com.sylefen.pwhal.common.util.TagLogger;

/**
 * Coordinates all calls to native calls and target-specific call
 */
public class EventCoordinator  extends BaseCoordinator implements Hal.Event{

    /**
     * Target-specific event implementation
     */
    private Hal.Event eventDevice;

    /**
     * Native bridge
     */
    private CoordinatorContract.NativeEvent nativeEvent;
    private TagLogger twig;



    /**
     * Instantiates the coordinator for event service
     *@param eventDeviceImplementation Instantiate the target specific implementation
     */
    public EventCoordinator(Hal.Event eventDeviceImplementation, CoordinatorContract.NativeEvent nativeEventrImp, String platformName) {
        eventDevice=eventDeviceImplementation;
        nativeEvent=nativeEventrImp;
        platName=platformName;
        // The logger is still null when the native bridge is registered, so native calls into
        // logging methods must not arrive before the constructor returns.
        nativeEvent.setJavaObj(this);
        String className= EventCoordinator.class.getSimpleName();
        twig = new TagLogger(className, platName+"_Event");
    }


    /**
     * Close keyboard
     */
    @Override
    public int closeKeyBoard() {
        twig.enter("closeKeyBoard");
        int ret=eventDevice.closeKeyBoard();
        twig.exit("closeKeyBoard ret="+ret);
        return ret;
    }


    /**
     * Open keyboard
     */
    @Override
    public int openKeyBoard() {
        twig.enter("openKeyBoard");
        int ret=eventDevice.openKeyBoard();
        twig.exit("openKeyBoard ret="+ret);
        return ret;
    }

    /**
     * Set the listener
     */
    @Override
    public void setCallBack(Hal.Event.CallBack evtListener) {
        // Callback registration goes straight to the device and is not logged.
        eventDevice.setCallBack(evtListener);
    }

    /**
     * Starts the listening of the keyboard
     */
    @Override
    public int startKeyListener() {
        twig.enter("startKeyListener");
        int ret=eventDevice.startKeyListener();
        twig.exit("startKeyListener ret="+ret);
        return ret;
    }

    /**
     * Starts the listening of the magnetic card
     */
    @Override
    public int startMagneticListener() {
        twig.enter("startMagneticListener");
        int ret=eventDevice.startMagneticListener();
        twig.exit("startMagneticListener ret="+ret);
        return ret;
    }

    /**
     * Starts the listening of the smart card
     */
    @Override
    public int startSmartListener() {
        twig.enter("startSmartListener");
        int ret=eventDevice.startSmartListener();
        twig.exit("startSmartListener ret="+ret);
        return ret;
    }

    /**
     * Starts the listening of the touch screen
     */
    @Override
    public int startTouchListener() {
        twig.enter("startTouchListener");
        int ret=eventDevice.startTouchListener();
        twig.exit("startTouchListener ret="+ret);
        return ret;
    }

    /**
     * Stops the listening of the keyboard
     */
    @Override
    public int stopKeyListener() {
        twig.enter("stopKeyListener");
        int ret=eventDevice.stopKeyListener();
        twig.exit("stopKeyListener ret="+ret);
        return ret;
    }

    /**
     * Stops the listening of the magnetic card
     */
    @Override
    public int stopMagneticListener() {
        twig.enter("stopMagneticListener");
        int ret=eventDevice.stopMagneticListener();
        twig.exit("stopMagneticListener ret="+ret);
        return ret;
    }

    /**
     * Stops the listening of the smart card
     */
    @Override
    public int stopSmartListener() {
        twig.enter("stopSmartListener");
        int ret=eventDevice.stopSmartListener();
        twig.exit("stopSmartListener ret="+ret);
        return ret;
    }

    /**
     * Stops the listening of the touch screen
     */
    @Override
    public int stopTouchListener() {
        twig.enter("stopTouchListener");
        int ret=eventDevice.stopTouchListener();
        twig.exit("stopTouchListener ret="+ret);
        return ret;

    }

}
