package app.pinpad.hal;

import device.command.DeviceCommands;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import device.response.ExecResult;

/**
 * Poll source for goOnChip. Each invoke() call makes one runGoc request; codes 1 and 2 cause a repeat.
 */
final class GoOnChipSource extends FunctionReferenceImpl implements Function0 {
    GoOnChipSource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "goOnChip", "goOnChip()Lcom/sylefen/sharedlib/model/KNPinPadResult;", 0);
    }

    @Override
    public final ExecResult invoke() {
        return ((DeviceCommands) receiver).runGoc();
    }
}
