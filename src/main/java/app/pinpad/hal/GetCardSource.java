package app.pinpad.hal;

import device.command.DeviceCommands;
import device.response.ExecResult;

/**
 * Poll source for getCard. Each a() call makes one runGcr request; codes 1 and 2 cause a repeat.
 */
final class GetCardSource extends i.z.c.j_2 implements i.z.b.a_2<ExecResult> {
    GetCardSource(final DeviceCommands p) {
        super(0, p, DeviceCommands.class, "getCard", "getCard()Lcom/sylefen/sharedlib/model/KNPinPadResult;", 0);
    }

    @Override
    public final ExecResult a() {
        return ((DeviceCommands) c).runGcr();
    }
}
