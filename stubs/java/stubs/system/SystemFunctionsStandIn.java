package stubs.system;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.sylefen.pwhal.common.util.MiscUtils;

/**
 * Stand-in for the terminal's system board functions (hardware): tones go to the phone's speaker,
 * packages to its installer; the board's own light and operating system update are not there (-1).
 * Shutdown and restart are the coordinator's, through its listener.
 */
public class SystemFunctionsStandIn implements CoordinatorContract.SystemFunctions {
    private final Context context;
    private final ToneGenerator tones = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);

    public SystemFunctionsStandIn(Context context) {
        this.context = context;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void restart() {
    }

    @Override
    public void normalTone() {
        tones.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    @Override
    public void errorTone() {
        tones.startTone(ToneGenerator.TONE_PROP_NACK, 300);
    }

    @Override
    public void longTone() {
        tones.startTone(ToneGenerator.TONE_PROP_BEEP, 1000);
    }

    @Override
    public short turnLightOn() {
        return -1;
    }

    @Override
    public short turnLightOff() {
        return -1;
    }

    @Override
    public int updateOS(String path) {
        return -1;
    }

    @Override
    public int installApp(String path) {
        MiscUtils.installApk(path, context);
        return 0;
    }
}
