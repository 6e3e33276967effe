package app.pinpad.hal;

import device.command.DeviceCommands;

/**
 * Int poll source for getKey. Each a() call makes one runGky request through invokeTarget.
 */
final class GetKeySource extends i.z.c.j_2 implements i.z.b.a_2<Integer> {
    GetKeySource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "getKey", "getKey()I", 0);
    }

    @Override
    public Integer a() {
        return this.invokeTarget();
    }

    public final int invokeTarget() {
        return ((DeviceCommands) c).runGky();
    }
}
