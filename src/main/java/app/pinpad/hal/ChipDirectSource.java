package app.pinpad.hal;

import device.command.DeviceCommands;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import device.response.ExecResult;

/**
 * Poll source for chipDirect. Each invoke() call makes one runChp request, repeated while it answers 1.
 */
final class ChipDirectSource extends FunctionReferenceImpl implements Function0 {
    ChipDirectSource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "chipDirect", "chipDirect()Lcom/sylefen/sharedlib/model/KNPinPadResult;", 0);
    }

    @Override
    public final ExecResult invoke() {
        return ((DeviceCommands) receiver).runChp();
    }
}
