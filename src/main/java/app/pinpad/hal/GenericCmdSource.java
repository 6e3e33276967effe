package app.pinpad.hal;

import device.command.DeviceCommands;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import device.response.ExecResult;

/**
 * Poll source for genericCmd. Each invoke() call makes one runGen request, and pollPinPadResult repeats
 * it.
 */
final class GenericCmdSource extends FunctionReferenceImpl implements Function0 {
    GenericCmdSource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "genericCmd", "genericCmd()Lcom/sylefen/sharedlib/model/KNPinPadResult;", 0);
    }

    @Override
    public final ExecResult invoke() {
        return ((DeviceCommands) receiver).runGen();
    }
}
