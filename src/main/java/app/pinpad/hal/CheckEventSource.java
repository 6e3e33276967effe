package app.pinpad.hal;

import device.command.DeviceCommands;
import device.response.ExecResult;

/**
 * Poll source for checkEvent. Each a() call makes one runCke request, repeated while it answers 1.
 */
final class CheckEventSource extends i.z.c.j_2 implements i.z.b.a_2<ExecResult> {
    CheckEventSource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "checkEvent", "checkEvent()Lcom/sylefen/sharedlib/model/KNPinPadResult;", 0);
    }

    @Override
    public final ExecResult a() {
        return ((DeviceCommands) c).runCke();
    }
}
