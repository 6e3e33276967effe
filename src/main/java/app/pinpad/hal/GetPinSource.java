package app.pinpad.hal;

import device.command.DeviceCommands;
import device.response.ExecResult;

/**
 * Poll source for getPIN. Each a() call makes one runGpn request, repeated while it answers 1.
 */
final class GetPinSource extends i.z.c.j_2 implements i.z.b.a_2<ExecResult> {
    GetPinSource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "getPIN", "getPIN()Lcom/sylefen/sharedlib/model/KNPinPadResult;", 0);
    }

    @Override
    public final ExecResult a() {
        return ((DeviceCommands) c).runGpn();
    }
}
