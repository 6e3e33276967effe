package app.pinpad.hal;

import device.command.DeviceCommands;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import device.response.ExecResult;

/**
 * Poll source for getCard. Each invoke() call makes one runGcr request; codes 1 and 2 cause a repeat.
 */
final class GetCardSource extends FunctionReferenceImpl implements Function0 {
    GetCardSource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "getCard", "getCard()Lcom/sylefen/sharedlib/model/KNPinPadResult;", 0);
    }

    @Override
    public final ExecResult invoke() {
        return ((DeviceCommands) receiver).runGcr();
    }
}
