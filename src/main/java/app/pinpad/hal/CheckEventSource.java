package app.pinpad.hal;

import device.command.DeviceCommands;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import device.response.ExecResult;

/**
 * Poll source for checkEvent. Each invoke() call makes one runCke request, repeated while it answers 1.
 */
final class CheckEventSource extends FunctionReferenceImpl implements Function0 {
    CheckEventSource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "checkEvent", "checkEvent()Lcom/sylefen/sharedlib/model/KNPinPadResult;", 0);
    }

    @Override
    public final ExecResult invoke() {
        return ((DeviceCommands) receiver).runCke();
    }
}
