/*
 * Converts a device ExecResult into the common PinPadResult by copying its result code and output,
 * and rejects a null input.
 */
package app.pinpad.hal;

import com.sylefen.pwhal.common.model.PinPadResult;

import device.response.ExecResult;

import kotlin.jvm.internal.Intrinsics;

public final class PinPadResultKt {
  public static final PinPadResult toPinPadResult(ExecResult result) {
    Intrinsics.checkParameterIsNotNull(result, "$this$toPinPadResult");
    return new PinPadResult(result.getResultCode(), result.getOutput());
  }
}
