package app.pinpad.hal;

import device.command.DeviceCommands;
import device.response.ExecResult;

/**
 * Poll source for chipDirect. Each a() call makes one runChp request, repeated while it answers 1.
 */
final class ChipDirectSource extends i.z.c.j_2 implements i.z.b.a_2<ExecResult> {
    ChipDirectSource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "chipDirect", "chipDirect()Lcom/sylefen/sharedlib/model/KNPinPadResult;", 0);
    }

    @Override
    public final ExecResult a() {
        return ((DeviceCommands) c).runChp();
    }
}
