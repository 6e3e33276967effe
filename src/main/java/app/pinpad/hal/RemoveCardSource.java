package app.pinpad.hal;

import device.command.DeviceCommands;

/**
 * Int poll source for removeCard. Each a() call makes one runRmc request; codes 1 and 2 cause a
 * repeat.
 */
final class RemoveCardSource extends i.z.c.j_2 implements i.z.b.a_2<Integer> {
    RemoveCardSource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "removeCard", "removeCard()I", 0);
    }

    @Override
    public Integer a() {
        return this.invokeTarget();
    }

    public final int invokeTarget() {
        return ((DeviceCommands) c).runRmc();
    }
}
