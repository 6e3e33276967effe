package app.pinpad.hal;

import device.command.DeviceCommands;
import device.response.ExecResult;

/**
 * Poll source for genericCmd. Each a() call makes one runGen request, and pollPinPadResult repeats
 * it.
 */
final class GenericCmdSource extends i.z.c.j_2 implements i.z.b.a_2<ExecResult> {
    GenericCmdSource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "genericCmd", "genericCmd()Lcom/sylefen/sharedlib/model/KNPinPadResult;", 0);
    }

    @Override
    public final ExecResult a() {
        return ((DeviceCommands) c).runGen();
    }
}
