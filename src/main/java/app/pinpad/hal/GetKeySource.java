package app.pinpad.hal;

import device.command.DeviceCommands;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Int poll source for getKey. Each invoke() call makes one runGky request through invokeTarget.
 */
final class GetKeySource extends FunctionReferenceImpl implements Function0 {
    GetKeySource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "getKey", "getKey()I", 0);
    }

    @Override
    public Integer invoke() {
        return this.invokeTarget();
    }

    public final int invokeTarget() {
        return ((DeviceCommands) receiver).sendGky();
    }
}
