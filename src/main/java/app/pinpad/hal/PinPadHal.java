package app.pinpad.hal;

import android.util.Log;

import com.sylefen.pwhal.common.coordinator.Hal;
import com.sylefen.pwhal.common.model.PinPadResult;

import device.command.DeviceCommands;
import device.response.ExecResult;

import i.z.b.l_2;
import i.z.b.p;

import java.util.ArrayList;

/**
 * Adapter from the Hal pin pad interface onto DeviceCommands. Every call except open, close and
 * reCipher3DES answers 15 (or notOpenResult) until open has succeeded; open and close change state
 * only when the device returns 0.
 */
public final class PinPadHal implements Hal.PinPadInterface {

    private enum PinPadState {
        PP_NOT_OPEN,
        PP_OPEN
    }

    /**
     * One DeviceCommands instance carries every device call, and its transport clock also drives
     * the polling timeouts.
     */
    private final DeviceCommands shareLibCore;
    /**
     * notOpenResult and invalidStateResult are built once and handed back as shared instances, so
     * callers get the same objects every time.
     */
    private final PinPadResult notOpenResult;
    private final PinPadResult invalidStateResult;

    /**
     * busy is true only while a poll loop runs; abort reads it to decide whether to set
     * abortRequested.
     */
    private boolean busy = false;
    /**
     * Set by abort during a poll and cleared by the loop that acts on it, so one request stops at
     * most one poll.
     */
    private boolean abortRequested = false;
    private PinPadState state = PinPadState.PP_NOT_OPEN;
    /**
     * Holds a bound reference for the last method entered. Follow-up calls compare it by equality
     * to enforce call order, so each new call overwrites it even if the device call then fails.
     */
    private i.b0.d_2<?> lastFunc;

    public PinPadHal(final DeviceCommands shareLibCore) {
        i.z.c.k_2.c(shareLibCore, "shareLibCore");
        this.shareLibCore = shareLibCore;

        notOpenResult = new PinPadResult(15, "");
        invalidStateResult = new PinPadResult(10, "");
    }

    // Polls until a code outside skipCodes and other than 1 comes back, 30 s pass or an abort is requested.
    private int pollIntResult(i.z.b.a_2<Integer> source, int... skipCodes) {
        // busy is not cleared if source.a() throws, and a later abort would then set
        // abortRequested and end the next poll at once.
        busy = true;
        long start = shareLibCore.getTransport().getClock().now();
        int result;
        while (true) {
            // The timeout is tested before the abort flag, so a poll that has run 30000 ms returns
            // 12 even with an abort pending.
            if (isTimedOut(30000, start)) {
                result = 12;
                break;
            }
            if (abortRequested) {
                Log.d("PINPADSERIAL", "needToAbort");
                abortRequested = false;
                // getStatus is called for its effect on the device; its return value is dropped
                // and the caller gets 1.
                shareLibCore.getStatus();
                result = 1;
                break;
            }
            result = source.a();
            // A result of 1 or any code in skipCodes keeps the loop polling with no delay between
            // calls. With no skipCodes, only 1 is retried.
            if (!i.u.d_2.a(skipCodes, result) && result != 1) {
                break;
            }
        }
        busy = false;
        return result;
    }

    /**
     * The subtraction form compares elapsed time to timeout, e.g. start 1000, now 31000, timeout
     * 30000 gives 0 and counts as timed out.
     */
    private boolean isTimedOut(int timeout, long start) {
        return shareLibCore.getTransport().getClock().now() - start - timeout >= 0;
    }

    // Polls until a code outside skipCodes and other than 1 comes back, 30 s pass or an abort is requested.
    private PinPadResult pollPinPadResult(i.z.b.a_2<ExecResult> source, int... skipCodes) {
        // Same loop as pollIntResult, but wraps each outcome in an ExecResult and converts it to
        // PinPadResult at the end.
        busy = true;
        ExecResult result;
        long start = shareLibCore.getTransport().getClock().now();
        while (true) {
            if (isTimedOut(30000, start)) {
                result = new ExecResult(12, "");
                break;
            }
            if (abortRequested) {
                Log.d("PINPADSERIAL", "needToAbort");
                abortRequested = false;
                shareLibCore.getStatus();
                result = new ExecResult(1, "");
                break;
            }
            result = source.a();
            if (!i.u.d_2.a(skipCodes, result.getResultCode()) && result.getResultCode() != 1) {
                break;
            }
        }
        busy = false;
        // Timeout and abort produce ExecResult codes 12 and 1 with an empty string before the
        // conversion.
        return PinPadResultKt.toPinPadResult(result);
    }

    @Override
    public int abort() {
        // Abort works on three paths, chosen by lastFunc. After a start call it goes straight to
        // getStatus. A second abort in a row returns 0. Otherwise it records itself and sets
        // abortRequested if a poll is running.
        Log.d("PINPADSERIAL", "abort - ");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class AbortStartCheckEventRef extends i.z.c.j_2 implements l_2<String, Integer> {
            AbortStartCheckEventRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startCheckEvent", "startCheckEvent(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startCheckEvent(p1);
            }
        }
        final class AbortStartChipDirectRef extends i.z.c.j_2 implements l_2<String, Integer> {
            AbortStartChipDirectRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startChipDirect", "startChipDirect(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startChipDirect(p1);
            }
        }
        final class AbortStartGenericCmdRef extends i.z.c.j_2 implements l_2<String, Integer> {
            AbortStartGenericCmdRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGenericCmd", "startGenericCmd(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startGenericCmd(p1);
            }
        }
        final class AbortStartGetCardRef extends i.z.c.j_2 implements l_2<String, Integer> {
            AbortStartGetCardRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGetCard", "startGetCard(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startGetCard(p1);
            }
        }
        final class AbortStartGetKeyRef extends i.z.c.j_2 implements i.z.b.a_2<Integer> {
            AbortStartGetKeyRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "startGetKey", "startGetKey()I", 0);
            }

            @Override
            public final Integer a() {
                return ((PinPadHal) c).startGetKey();
            }
        }
        final class AbortStartGetPinRef extends i.z.c.j_2 implements l_2<String, Integer> {
            AbortStartGetPinRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGetPIN", "startGetPIN(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startGetPIN(p1);
            }
        }
        final class AbortStartGoOnChipRef extends i.z.c.j_2 implements p<String, String, Integer> {
            AbortStartGoOnChipRef(PinPadHal hal) {
                super(2, hal, PinPadHal.class, "startGoOnChip", "startGoOnChip(Ljava/lang/String;Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1, String p2) {
                i.z.c.k_2.c(p1, "p1");
                i.z.c.k_2.c(p2, "p2");
                return ((PinPadHal) c).startGoOnChip(p1, p2);
            }
        }
        final class AbortStartRemoveCardRef extends i.z.c.j_2 implements l_2<String, Integer> {
            AbortStartRemoveCardRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startRemoveCard", "startRemoveCard(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startRemoveCard(p1);
            }
        }
        // After one of these start calls the shared lib is aborted directly
        final ArrayList oneStepFunctions = i.u.j_2.a(new i.b0.d_2[]{
                new AbortStartCheckEventRef(this),
                new AbortStartChipDirectRef(this),
                new AbortStartGenericCmdRef(this),
                new AbortStartGetCardRef(this),
                new AbortStartGetKeyRef(this),
                new AbortStartGetPinRef(this),
                new AbortStartGoOnChipRef(this),
                new AbortStartRemoveCardRef(this)
        });
        // The contains check works only if these references compare equal to the ones stored by
        // the start methods, matching on receiver and method name and signature.
        if (oneStepFunctions.contains(lastFunc)) {
            return shareLibCore.getStatus();
        }
        final class LastAbortRef extends i.z.c.j_2 implements i.z.b.a_2<Integer> {
            LastAbortRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "abort", "abort()I", 0);
            }

            @Override
            public final Integer a() {
                return ((PinPadHal) c).abort();
            }
        }
        // Back-to-back aborts do nothing further, and abortRequested is not set a second time.
        if (i.z.c.k_2.a(lastFunc, new LastAbortRef(this))) {
            return 0;
        }
        final class AbortRef extends i.z.c.j_2 implements i.z.b.a_2<Integer> {
            AbortRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "abort", "abort()I", 0);
            }

            @Override
            public final Integer a() {
                return ((PinPadHal) c).abort();
            }
        }
        // lastFunc becomes abort even when no poll is busy, so any follow-up such as getCard then
        // answers invalidStateResult.
        lastFunc = new AbortRef(this);
        if (busy) {
            Log.d("PINPADSERIAL", "setting need To abort ");
            Log.d("PINPADSERIAL", "setting need To abort  1");
            abortRequested = true;
        }
        // The return value is 0 whether or not a running poll was flagged. The poll itself returns
        // 1 once it sees the flag.
        return 0;
    }

    @Override
    public int changeParameter(String input) {
        i.z.c.k_2.c(input, "input");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class ChangeParameterRef extends i.z.c.j_2 implements l_2<String, Integer> {
            ChangeParameterRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "changeParameter", "changeParameter(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).changeParameter(p1);
            }
        }
        lastFunc = new ChangeParameterRef(this);
        return shareLibCore.runCng(input);
    }

    @Override
    public PinPadResult checkEvent() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class CheckEventExpectedRef extends i.z.c.j_2 implements l_2<String, Integer> {
            CheckEventExpectedRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startCheckEvent", "startCheckEvent(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startCheckEvent(p1);
            }
        }
        // checkEvent is valid only directly after startCheckEvent; a second checkEvent in a row
        // fails because lastFunc has moved on.
        if (!i.z.c.k_2.a(lastFunc, new CheckEventExpectedRef(this))) {
            return invalidStateResult;
        }
        final class CheckEventRef extends i.z.c.j_2 implements i.z.b.a_2<PinPadResult> {
            CheckEventRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "checkEvent", "checkEvent()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a() {
                return ((PinPadHal) c).checkEvent();
            }
        }
        lastFunc = new CheckEventRef(this);
        return pollPinPadResult(new CheckEventSource(shareLibCore));
    }

    @Override
    public PinPadResult chipDirect() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class ChipDirectExpectedRef extends i.z.c.j_2 implements l_2<String, Integer> {
            ChipDirectExpectedRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startChipDirect", "startChipDirect(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startChipDirect(p1);
            }
        }
        if (!i.z.c.k_2.a(lastFunc, new ChipDirectExpectedRef(this))) {
            return invalidStateResult;
        }
        final class ChipDirectRef extends i.z.c.j_2 implements i.z.b.a_2<PinPadResult> {
            ChipDirectRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "chipDirect", "chipDirect()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a() {
                return ((PinPadHal) c).chipDirect();
            }
        }
        lastFunc = new ChipDirectRef(this);
        return pollPinPadResult(new ChipDirectSource(shareLibCore));
    }

    @Override
    public int close(String psIdleMsg) {
        i.z.c.k_2.c(psIdleMsg, "psIdleMsg");
        final class CloseRef extends i.z.c.j_2 implements l_2<String, Integer> {
            CloseRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "close", "close(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).close(p1);
            }
        }
        lastFunc = new CloseRef(this);
        // The close message and closeSession run even when the session is not open; state becomes
        // PP_NOT_OPEN only on result 0.
        int result = shareLibCore.closeSession(psIdleMsg);
        if (result == 0) {
            state = PinPadState.PP_NOT_OPEN;
        }
        return result;
    }

    @Override
    public PinPadResult defineWKPAN(String psInput) {
        i.z.c.k_2.c(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class DefineWkPanRef extends i.z.c.j_2 implements l_2<String, PinPadResult> {
            DefineWkPanRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "defineWKPAN",
                        "defineWKPAN(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).defineWKPAN(p1);
            }
        }
        lastFunc = new DefineWkPanRef(this);

        ExecResult response = shareLibCore.runDwk(psInput);
        return PinPadResultKt.toPinPadResult(response);
    }

    @Override
    public int display(String psMsg) {
        i.z.c.k_2.c(psMsg, "psMsg");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class DisplayRef extends i.z.c.j_2 implements l_2<String, Integer> {
            DisplayRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "display", "display(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).display(p1);
            }
        }
        lastFunc = new DisplayRef(this);
        return shareLibCore.displayMessage(psMsg);
    }

    @Override
    public int displayEx(String psMsg) {
        i.z.c.k_2.c(psMsg, "psMsg");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class DisplayExRef extends i.z.c.j_2 implements l_2<String, Integer> {
            DisplayExRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "displayEx", "displayEx(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).displayEx(p1);
            }
        }
        lastFunc = new DisplayExRef(this);
        return shareLibCore.showMessage(psMsg);
    }

    @Override
    public PinPadResult encryptBuffer(String psInput) {
        i.z.c.k_2.c(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class EncryptBufferRef extends i.z.c.j_2 implements l_2<String, PinPadResult> {
            EncryptBufferRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "encryptBuffer",
                        "encryptBuffer(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).encryptBuffer(p1);
            }
        }
        lastFunc = new EncryptBufferRef(this);

        ExecResult response = shareLibCore.runEnb(psInput);
        return PinPadResultKt.toPinPadResult(response);
    }

    @Override
    public PinPadResult finishChip(String psInput, String psTags) {
        i.z.c.k_2.c(psInput, "psInput");
        i.z.c.k_2.c(psTags, "psTags");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class FinishChipExpectedRef extends i.z.c.j_2 implements i.z.b.a_2<PinPadResult> {
            FinishChipExpectedRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "goOnChip", "goOnChip()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a() {
                return ((PinPadHal) c).goOnChip();
            }
        }
        // finishChip requires goOnChip to have been the last call, so startGoOnChip, goOnChip and
        // finishChip must run in that order.
        if (!i.z.c.k_2.a(lastFunc, new FinishChipExpectedRef(this))) {
            return invalidStateResult;
        }
        final class FinishChipRef extends i.z.c.j_2 implements p<String, String, PinPadResult> {
            FinishChipRef(PinPadHal hal) {
                super(2, hal, PinPadHal.class, "finishChip",
                        "finishChip(Ljava/lang/String;Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a(String p1, String p2) {
                i.z.c.k_2.c(p1, "p1");
                i.z.c.k_2.c(p2, "p2");
                return ((PinPadHal) c).finishChip(p1, p2);
            }
        }
        lastFunc = new FinishChipRef(this);

        ExecResult response = shareLibCore.runFnc(psInput, psTags);
        PinPadResult result = PinPadResultKt.toPinPadResult(response);

        return result;
    }

    @Override
    public PinPadResult genTKCertificate() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GenTkCertificateRef extends i.z.c.j_2 implements i.z.b.a_2<PinPadResult> {
            GenTkCertificateRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "genTKCertificate",
                        "genTKCertificate()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a() {
                return ((PinPadHal) c).genTKCertificate();
            }
        }
        lastFunc = new GenTkCertificateRef(this);
        // No input is sent; the answer is whatever getDefaultResponse gives.
        ExecResult response = shareLibCore.getDefaultResponse();
        PinPadResult result = PinPadResultKt.toPinPadResult(response);
        return result;
    }

    @Override
    public PinPadResult genericCmd() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GenericCmdExpectedRef extends i.z.c.j_2 implements l_2<String, Integer> {
            GenericCmdExpectedRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGenericCmd", "startGenericCmd(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startGenericCmd(p1);
            }
        }
        if (!i.z.c.k_2.a(lastFunc, new GenericCmdExpectedRef(this))) {
            return invalidStateResult;
        }
        final class GenericCmdRef extends i.z.c.j_2 implements i.z.b.a_2<PinPadResult> {
            GenericCmdRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "genericCmd", "genericCmd()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a() {
                return ((PinPadHal) c).genericCmd();
            }
        }
        lastFunc = new GenericCmdRef(this);
        return pollPinPadResult(new GenericCmdSource(shareLibCore));
    }

    @Override
    public PinPadResult getCard() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GetCardExpectedRef extends i.z.c.j_2 implements l_2<String, Integer> {
            GetCardExpectedRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGetCard", "startGetCard(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startGetCard(p1);
            }
        }
        if (!i.z.c.k_2.a(lastFunc, new GetCardExpectedRef(this))) {
            return invalidStateResult;
        }
        final class GetCardRef extends i.z.c.j_2 implements i.z.b.a_2<PinPadResult> {
            GetCardRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "getCard", "getCard()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a() {
                return ((PinPadHal) c).getCard();
            }
        }
        lastFunc = new GetCardRef(this);

        // Code 2 from the device is retried alongside 1 while waiting for a card.
        return pollPinPadResult(new GetCardSource(shareLibCore), 2);
    }

    @Override
    public PinPadResult getDUKPT(String psInput) {
        i.z.c.k_2.c(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GetDukptRef extends i.z.c.j_2 implements l_2<String, PinPadResult> {
            GetDukptRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "getDUKPT",
                        "getDUKPT(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).getDUKPT(p1);
            }
        }
        lastFunc = new GetDukptRef(this);
        return PinPadResultKt.toPinPadResult(shareLibCore.runGdu(psInput));
    }

    @Override
    public PinPadResult getInfo(String psInput) {
        i.z.c.k_2.c(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GetInfoRef extends i.z.c.j_2 implements l_2<String, PinPadResult> {
            GetInfoRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "getInfo",
                        "getInfo(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).getInfo(p1);
            }
        }
        lastFunc = new GetInfoRef(this);
        return PinPadResultKt.toPinPadResult(shareLibCore.runGin(psInput));
    }

    @Override
    public PinPadResult getKSN(String psMsg) {
        i.z.c.k_2.c(psMsg, "psMsg");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GetKsnRef extends i.z.c.j_2 implements l_2<String, PinPadResult> {
            GetKsnRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "getKSN",
                        "getKSN(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).getKSN(p1);
            }
        }
        lastFunc = new GetKsnRef(this);
        return PinPadResultKt.toPinPadResult(shareLibCore.runGduDirect(psMsg));
    }

    @Override
    public int getKey() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class GetKeyExpectedRef extends i.z.c.j_2 implements i.z.b.a_2<Integer> {
            GetKeyExpectedRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "startGetKey", "startGetKey()I", 0);
            }

            @Override
            public final Integer a() {
                return ((PinPadHal) c).startGetKey();
            }
        }
        if (!i.z.c.k_2.a(lastFunc, new GetKeyExpectedRef(this))) {
            // Int-returning follow-ups report the out-of-order state as 10, the same code
            // invalidStateResult carries.
            return 10;
        }
        final class GetKeyRef extends i.z.c.j_2 implements i.z.b.a_2<Integer> {
            GetKeyRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "getKey", "getKey()I", 0);
            }

            @Override
            public final Integer a() {
                return ((PinPadHal) c).getKey();
            }
        }
        lastFunc = new GetKeyRef(this);
        return pollIntResult(new GetKeySource(shareLibCore));
    }

    @Override
    public PinPadResult getPIN() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GetPinExpectedRef extends i.z.c.j_2 implements l_2<String, Integer> {
            GetPinExpectedRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGetPIN", "startGetPIN(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startGetPIN(p1);
            }
        }
        if (!i.z.c.k_2.a(lastFunc, new GetPinExpectedRef(this))) {
            return invalidStateResult;
        }
        final class GetPinRef extends i.z.c.j_2 implements i.z.b.a_2<PinPadResult> {
            GetPinRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "getPIN", "getPIN()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a() {
                return ((PinPadHal) c).getPIN();
            }
        }
        lastFunc = new GetPinRef(this);

        return pollPinPadResult(new GetPinSource(shareLibCore));
    }

    @Override
    public PinPadResult getParameter(String psInput) {
        i.z.c.k_2.c(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GetParameterRef extends i.z.c.j_2 implements l_2<String, PinPadResult> {
            GetParameterRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "getParameter",
                        "getParameter(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).getParameter(p1);
            }
        }
        lastFunc = new GetParameterRef(this);

        return PinPadResultKt.toPinPadResult(shareLibCore.getDefaultResponseFor(psInput));
    }

    @Override
    public PinPadResult getTimeStamp(String psInput) {
        i.z.c.k_2.c(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GetTimeStampRef extends i.z.c.j_2 implements l_2<String, PinPadResult> {
            GetTimeStampRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "getTimeStamp",
                        "getTimeStamp(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).getTimeStamp(p1);
            }
        }
        lastFunc = new GetTimeStampRef(this);

        ExecResult response = shareLibCore.runGts(psInput);
        return PinPadResultKt.toPinPadResult(response);
    }

    @Override
    public PinPadResult goOnChip() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GoOnChipExpectedRef extends i.z.c.j_2 implements p<String, String, Integer> {
            GoOnChipExpectedRef(PinPadHal hal) {
                super(2, hal, PinPadHal.class, "startGoOnChip", "startGoOnChip(Ljava/lang/String;Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1, String p2) {
                i.z.c.k_2.c(p1, "p1");
                i.z.c.k_2.c(p2, "p2");
                return ((PinPadHal) c).startGoOnChip(p1, p2);
            }
        }
        if (!i.z.c.k_2.a(lastFunc, new GoOnChipExpectedRef(this))) {
            return invalidStateResult;
        }
        final class GoOnChipRef extends i.z.c.j_2 implements i.z.b.a_2<PinPadResult> {
            GoOnChipRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "goOnChip", "goOnChip()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a() {
                return ((PinPadHal) c).goOnChip();
            }
        }
        lastFunc = new GoOnChipRef(this);

        // As in getCard, code 2 keeps polling.
        return pollPinPadResult(new GoOnChipSource(shareLibCore), 2);
    }

    @Override
    public int loadIPK(String psInput) {
        i.z.c.k_2.c(psInput, "psInput");

        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class LoadIpkRef extends i.z.c.j_2 implements l_2<String, Integer> {
            LoadIpkRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "loadIPK", "loadIPK(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).loadIPK(p1);
            }
        }
        lastFunc = new LoadIpkRef(this);

        return shareLibCore.getDefaultCode(psInput);
    }

    @Override
    public int open() {
        final class OpenRef extends i.z.c.j_2 implements i.z.b.a_2<Integer> {
            OpenRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "open", "open()I", 0);
            }

            @Override
            public final Integer a() {
                return ((PinPadHal) c).open();
            }
        }
        // open records itself before the session opens, so a failed open still replaces lastFunc.
        lastFunc = new OpenRef(this);

        int result = shareLibCore.openSession();
        if (result == 0) {
            state = PinPadState.PP_OPEN;
        }
        return result;
    }

    @Override
    public PinPadResult reCipher3DES(String psInput) {
        i.z.c.k_2.c(psInput, "psInput");
        final class ReCipher3DesRef extends i.z.c.j_2 implements l_2<String, PinPadResult> {
            ReCipher3DesRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "reCipher3DES",
                        "reCipher3DES(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).reCipher3DES(p1);
            }
        }
        // lastFunc is set before the open check, unlike most methods, so this call clears any
        // pending sequence even when closed.
        lastFunc = new ReCipher3DesRef(this);

        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }

        // When open, this always returns code 18 without contacting the device.
        return new PinPadResult(18, "");
    }

    @Override
    public int removeCard() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class RemoveCardExpectedRef extends i.z.c.j_2 implements l_2<String, Integer> {
            RemoveCardExpectedRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startRemoveCard", "startRemoveCard(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startRemoveCard(p1);
            }
        }
        if (!i.z.c.k_2.a(lastFunc, new RemoveCardExpectedRef(this))) {
            return 10;
        }
        // lastFunc keeps pointing at startRemoveCard
        final class RemoveCardRef extends i.z.c.j_2 implements l_2<String, Integer> {
            RemoveCardRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startRemoveCard", "startRemoveCard(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startRemoveCard(p1);
            }
        }
        lastFunc = new RemoveCardRef(this);
        // Codes 1 and 2 keep the wait going.
        return pollIntResult(new RemoveCardSource(shareLibCore), new int[]{2});
    }

    @Override
    public int resumeGetCard() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class ResumeGetCardExpectedRef extends i.z.c.j_2 implements i.z.b.a_2<PinPadResult> {
            ResumeGetCardExpectedRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "getCard", "getCard()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult a() {
                return ((PinPadHal) c).getCard();
            }
        }
        // resumeGetCard is valid only right after getCard, and it issues no poll; it returns the
        // single runGcrCode result.
        if (!i.z.c.k_2.a(lastFunc, new ResumeGetCardExpectedRef(this))) {
            return 10;
        }
        final class ResumeGetCardRef extends i.z.c.j_2 implements i.z.b.a_2<Integer> {
            ResumeGetCardRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "resumeGetCard", "resumeGetCard()I", 0);
            }

            @Override
            public final Integer a() {
                return ((PinPadHal) c).resumeGetCard();
            }
        }
        lastFunc = new ResumeGetCardRef(this);

        return shareLibCore.runGcrCode();
    }

    @Override
    public int startCheckEvent(String psInput) {
        i.z.c.k_2.c(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class StartCheckEventRef extends i.z.c.j_2 implements l_2<String, Integer> {
            StartCheckEventRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startCheckEvent", "startCheckEvent(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startCheckEvent(p1);
            }
        }
        lastFunc = new StartCheckEventRef(this);
        return shareLibCore.runStarCke(psInput);
    }

    @Override
    public int startChipDirect(String input) {
        i.z.c.k_2.c(input, "input");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class StartChipDirectRef extends i.z.c.j_2 implements l_2<String, Integer> {
            StartChipDirectRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startChipDirect", "startChipDirect(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startChipDirect(p1);
            }
        }
        lastFunc = new StartChipDirectRef(this);
        return shareLibCore.runStarChp(input);
    }

    @Override
    public int startGenericCmd(String psInput) {
        i.z.c.k_2.c(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class StartGenericCmdRef extends i.z.c.j_2 implements l_2<String, Integer> {
            StartGenericCmdRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGenericCmd", "startGenericCmd(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startGenericCmd(p1);
            }
        }
        lastFunc = new StartGenericCmdRef(this);
        return shareLibCore.runStarGen(psInput);
    }

    @Override
    public int startGetCard(String psInput) {
        i.z.c.k_2.c(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class StartGetCardRef extends i.z.c.j_2 implements l_2<String, Integer> {
            StartGetCardRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGetCard", "startGetCard(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startGetCard(p1);
            }
        }
        lastFunc = new StartGetCardRef(this);
        return shareLibCore.runStarGcr(psInput);
    }

    @Override
    public int startGetKey() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class StartGetKeyRef extends i.z.c.j_2 implements i.z.b.a_2<Integer> {
            StartGetKeyRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "startGetKey", "startGetKey()I", 0);
            }

            @Override
            public final Integer a() {
                return ((PinPadHal) c).startGetKey();
            }
        }
        lastFunc = new StartGetKeyRef(this);
        return shareLibCore.runStarGky();
    }

    @Override
    public int startGetPIN(String psInput) {
        i.z.c.k_2.c(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class StartGetPinRef extends i.z.c.j_2 implements l_2<String, Integer> {
            StartGetPinRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGetPIN", "startGetPIN(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startGetPIN(p1);
            }
        }
        lastFunc = new StartGetPinRef(this);
        return shareLibCore.runStarGpn(psInput);
    }

    @Override
    public int startGoOnChip(String psInput, String psTags) {
        i.z.c.k_2.c(psInput, "psInput");
        i.z.c.k_2.c(psTags, "psTags");

        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }

        // Split the code after '^' off the tags
        String code;
        int cIndex = i.d0.g_2.a((CharSequence) psTags, '^', 0, false, 6, (Object) null);
        if (cIndex == -1) {
            code = "000";
        } else {
            // This throws StringIndexOutOfBoundsException when fewer than three characters follow
            // '^', e.g. "AB^12".
            String sCode = psTags.substring(cIndex + 1, cIndex + 4);
            i.z.c.k_2.b(sCode, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            try {
                // Parsing only tests whether the three characters are numeric; the parsed value is
                // discarded. Example: "9F27^0017" gives code "7", and "9F27^001" gives code "001".
                Integer.valueOf(sCode);
                code = psTags.substring(cIndex + 4);
                i.z.c.k_2.b(code, "(this as java.lang.String).substring(startIndex)");
                if (code.length() > 0) {
                    sCode = code;
                }
                code = sCode;
            } catch (NumberFormatException e) {
                // A non-numeric trio keeps the whole tail, e.g. "9F27^ABCD" gives code "ABCD".
                String sCode2 = psTags.substring(cIndex + 1);
                i.z.c.k_2.b(sCode2, "(this as java.lang.String).substring(startIndex)");
                code = sCode2;
            }
            String sTag = psTags.substring(0, cIndex);
            i.z.c.k_2.b(sTag, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            // The tags sent to the device stop before '^'.
            psTags = sTag;
        }

        final class StartGoOnChipRef extends i.z.c.j_2 implements p<String, String, Integer> {
            StartGoOnChipRef(PinPadHal hal) {
                super(2, hal, PinPadHal.class, "startGoOnChip", "startGoOnChip(Ljava/lang/String;Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1, String p2) {
                i.z.c.k_2.c(p1, "p1");
                i.z.c.k_2.c(p2, "p2");
                return ((PinPadHal) c).startGoOnChip(p1, p2);
            }
        }
        lastFunc = new StartGoOnChipRef(this);
        return shareLibCore.runGocTagged(psInput, psTags, code);
    }

    @Override
    public int startRemoveCard(String psInput) {
        i.z.c.k_2.c(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class StartRemoveCardRef extends i.z.c.j_2 implements l_2<String, Integer> {
            StartRemoveCardRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startRemoveCard", "startRemoveCard(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).startRemoveCard(p1);
            }
        }
        lastFunc = new StartRemoveCardRef(this);
        return shareLibCore.runStarRmc(psInput);
    }

    @Override
    public int tableLoadEnd() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class TableLoadEndRef extends i.z.c.j_2 implements i.z.b.a_2<Integer> {
            TableLoadEndRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "tableLoadEnd", "tableLoadEnd()I", 0);
            }

            @Override
            public final Integer a() {
                return ((PinPadHal) c).tableLoadEnd();
            }
        }
        lastFunc = new TableLoadEndRef(this);
        return shareLibCore.runTle();
    }

    @Override
    public int tableLoadInit(String psInput) {
        i.z.c.k_2.c(psInput, "psInput");

        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }

        final class TableLoadInitRef extends i.z.c.j_2 implements l_2<String, Integer> {
            TableLoadInitRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "tableLoadInit", "tableLoadInit(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer a(String p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).tableLoadInit(p1);
            }
        }
        lastFunc = new TableLoadInitRef(this);

        return shareLibCore.runTli(psInput);
    }

    @Override
    public int tableLoadRec(byte[] psInput) {
        i.z.c.k_2.c(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }

        final class TableLoadRecRef extends i.z.c.j_2 implements l_2<byte[], Integer> {
            TableLoadRecRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "tableLoadRec", "tableLoadRec([B)I", 0);
            }

            @Override
            public final Integer a(byte[] p1) {
                i.z.c.k_2.c(p1, "p1");
                return ((PinPadHal) c).tableLoadRec(p1);
            }
        }
        lastFunc = new TableLoadRecRef(this);

        // The bytes are decoded with a fixed charset before sending, so the record is passed on as
        // text.
        return shareLibCore.runTlr(new String(psInput, i.d0.d_2.a));
    }
}
