package app.pinpad.hal;

import device.command.DeviceCommands;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Int poll source for removeCard. Each invoke() call makes one runRmc request; codes 1 and 2 cause a
 * repeat.
 */
final class RemoveCardSource extends FunctionReferenceImpl implements Function0 {
    RemoveCardSource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "removeCard", "removeCard()I", 0);
    }

    @Override
    public Integer invoke() {
        return this.invokeTarget();
    }

    public final int invokeTarget() {
        return ((DeviceCommands) receiver).sendRmc();
    }
}
