package app.pinpad.hal;

import device.command.DeviceCommands;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import device.response.ExecResult;

/**
 * Poll source for getPIN. Each invoke() call makes one runGpn request, repeated while it answers 1.
 */
final class GetPinSource extends FunctionReferenceImpl implements Function0 {
    GetPinSource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "getPIN", "getPIN()Lcom/sylefen/sharedlib/model/KNPinPadResult;", 0);
    }

    @Override
    public final ExecResult invoke() {
        return ((DeviceCommands) receiver).runGpn();
    }
}
