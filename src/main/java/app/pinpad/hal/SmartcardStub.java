/*
 * Stands in for a chip-card reader that does nothing. initialize is empty, every int operation
 * returns -1 for any slot, and every byte-array operation returns a new one-byte array holding
 * zero.
 */
package app.pinpad.hal;

import com.sylefen.pwhal.common.coordinator.Hal;

import kotlin.jvm.internal.Intrinsics;

public final class SmartcardStub implements Hal.Smartcard {
  @Override
  public void initialize() {
  }

  @Override
  public int open(int slot) {
    return -1;
  }

  @Override
  public int reset(int slot) {
    return -1;
  }

  @Override
  public int close(int slot) {
    return -1;
  }

  @Override
  public int detectCard(int slot) {
    return -1;
  }

  @Override
  public int getStatus(int slot) {
    return -1;
  }

  @Override
  public byte[] transmitAPDU(int slot, byte[] apdu) {
    // Throws if apdu is null, even though the bytes are never sent anywhere.
    Intrinsics.checkParameterIsNotNull(apdu, "apdu");
    // A fresh array is built on each call, so callers may modify the result without affecting
    // later calls.
    return new byte[]{(byte) 0};
  }

  @Override
  public byte[] resetEx(int slot) {
    return new byte[]{(byte) 0};
  }

  @Override
  public byte[] getHistoricalBytes(int slot) {
    return new byte[]{(byte) 0};
  }

  @Override
  public byte[] getAtr(int slot) {
    return new byte[]{(byte) 0};
  }
}
