/*
 * Wraps a platform contactless device so each card operation is logged on entry and on exit with
 * its result, which is then returned unchanged. The constructor stores the device, registers this
 * object with the native bridge, builds a logger tagged with the platform name plus
 * "_Contactless", and finally calls initialize. setNfcListener and initialize forward without
 * logging.
 */
package com.sylefen.pwhal.common.coordinator;

import com.sylefen.pwhal.common.util.TagLogger;

/**
 * Coordinates all calls to native calls and target-specific calls
 */
public class ContactlessCoordinator extends BaseCoordinator implements CoordinatorContract.Contactless {

  private TagLogger twig;
  private CoordinatorContract.NativeContactless contactlessNative;
  private CoordinatorContract.Contactless contactlessDevice;


  public ContactlessCoordinator(CoordinatorContract.NativeContactless contactlessNative, CoordinatorContract.Contactless contactlessDevice, String platform) {
    this.contactlessNative=contactlessNative;
    this.contactlessDevice=contactlessDevice;
    this.contactlessNative.setJavaObj(this);
    platName = platform;
    String className= ContactlessCoordinator.class.getSimpleName();
    twig = new TagLogger(className, platName+"_Contactless");
    // Last step of construction, so the device is initialized before any caller can reach open or
    // the card methods.
    initialize();
  }


  /**
   * Initializes the target-specific contactless device.
   */
  @Override
  public void initialize() {
    contactlessDevice.initialize();
  }

  /**
   * Open the interface
   * @return The error code.
   */
  @Override
  public int open() {
    twig.enter("Open");
    int ret=contactlessDevice.open();
    twig.exit("Open ret="+ret);
    return ret;
  }


  @Override
  public boolean abortDetectCard() {
    twig.enter("AbortDetectCard");
    boolean ret=contactlessDevice.abortDetectCard();
    twig.exit("AbortDetectCard ret="+ret);
    return ret;

  }


  @Override
  public int activateCard(int contactlessInterface) {
    twig.enter("ActivateCard cardIndex="+contactlessInterface);
    int ret=contactlessDevice.activateCard(contactlessInterface);
    twig.exit("ActivateCard ret="+ret);
    return ret;
  }

  @Override
  public int close() {
    twig.enter("Close");
    int ret=contactlessDevice.close();
    twig.exit("Close ret="+ret);
    return ret;
  }

  @Override
  public int deactivateCard(int contactlessInterface) {
    twig.enter("DeactivateCard cardIndex="+contactlessInterface);
    int ret=contactlessDevice.deactivateCard(contactlessInterface);
    twig.exit("DeactivateCard ret="+ret);
    return ret;
  }

  @Override
  public int detectCard(int transparent, long layer3Option) {
    // The first argument is logged under the label maxNumberOfCards although the parameter is
    // named transparent; layer3Option is not logged.
    twig.enter("DetectCard maxNumberOfCards="+transparent);
    int ret=contactlessDevice.detectCard(transparent,layer3Option);
    twig.exit("DetectCard ret="+ret);
    return ret;
  }

  @Override
  public String getUID(int contactlessInterface) {
    twig.enter("GetUID cardIndex="+contactlessInterface);
    String ret=contactlessDevice.getUID(contactlessInterface);
    twig.exit("GetUID ret="+ret);
    return ret;
  }

  @Override
  public byte[] transmitAPDU(int contactlessInterface, byte[] cmdBuf) {
    // Both the command and the response byte arrays are turned into Strings with the platform
    // default charset only for the log text; the arrays passed on and returned are the originals.
    twig.enter("TransmitAPDU cardIndex="+contactlessInterface+" apdu="+new String(cmdBuf));
    byte[] ret=contactlessDevice.transmitAPDU(contactlessInterface,cmdBuf);
    twig.exit("TransmitAPDU ret="+new String(ret));
    return ret;
  }

  @Override
  public void setNfcListener(CoordinatorContract.NFCListener nfclistener) {
    contactlessDevice.setNfcListener(nfclistener);
  }

}
