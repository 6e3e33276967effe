package app.pinpad.hal;

import device.command.DeviceCommands;
import device.response.ExecResult;

/**
 * Poll source for goOnChip. Each a() call makes one runGoc request; codes 1 and 2 cause a repeat.
 */
final class GoOnChipSource extends i.z.c.j_2 implements i.z.b.a_2<ExecResult> {
    GoOnChipSource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "goOnChip", "goOnChip()Lcom/sylefen/sharedlib/model/KNPinPadResult;", 0);
    }

    @Override
    public final ExecResult a() {
        return ((DeviceCommands) c).runGoc();
    }
}
