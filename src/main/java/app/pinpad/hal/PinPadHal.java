/*
 * Puts the PinPadInterface calls on top of a DeviceCommands object and gates each device request
 * on an open session and on the call made just before it. Each public method stores a Kotlin
 * function reference to itself in lastFunc. Two-phase operations first check that lastFunc names
 * their start call, then send one poll command over and over through pollPinPadResult or
 * pollIntResult. Polling ends on a final code, after 30 seconds, or on an abort. Only open and
 * close change the session state, and most other calls return code 15 while it is closed. When
 * abort is called from another thread during a poll, it sets the volatile abortRequested flag,
 * which the loop reads before each request.
 */
package app.pinpad.hal;

import android.util.Log;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.sylefen.pwhal.common.model.PinPadResult;

import device.command.DeviceCommands;
import device.response.ExecResult;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KFunction;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.util.ArrayList;

/**
 * One instance holds one session. Every call shares the fields below. Only busy and abortRequested
 * are volatile, and they are the two fields that carry signals between abort and a running poll
 * loop.
 */
public final class PinPadHal implements CoordinatorContract.PinPadInterface {

    /**
     * PP_NOT_OPEN is the starting state. A failed open or close leaves the state as it was,
     * because each one switches only when the device answers 0.
     */
    private enum PinPadState {
        PP_NOT_OPEN,
        PP_OPEN
    }

    /**
     * Every device request goes through this object. So does the millisecond clock that the poll
     * loops use for their 30 second limit, reached through getTransport().getSystemFuncs().
     */
    private final DeviceCommands shareLibCore;
    /**
     * Every method that returns PinPadResult hands back this same instance while the session is
     * closed. The int-returning methods return the plain code 15 instead.
     */
    private final PinPadResult notOpenResult;
    /**
     * Returned by a poll or follow-up method when lastFunc does not name the call it must follow.
     * The int-returning methods (getKey, removeCard, resumeGetCard) return the plain code 10 for
     * the same check.
     */
    private final PinPadResult invalidStateResult;

    /**
     * True only while a poll loop runs. abort() tests it to decide whether to raise
     * abortRequested, so an abort outside a poll only records itself in lastFunc and returns 0.
     */
    private volatile boolean busy = false;
    /**
     * Written by abort() and read by the poll loop before each device request. Each poll clears it
     * as it exits, whether or not the poll acted on it.
     */
    private volatile boolean abortRequested = false;
    private PinPadState state = PinPadState.PP_NOT_OPEN;
    /**
     * Acts as the sequence guard. FunctionReferenceImpl objects compare equal when arity, owner,
     * name, signature and bound receiver all match, so a new local class built in one method
     * equals the one stored by another. It starts as null, which matches nothing, so every poll
     * call fails until its start call has run. Any call that overwrites it between a start call
     * and its poll, as in startCheckEvent then display then checkEvent, makes the poll answer code
     * 10.
     */
    private KFunction<?> lastFunc;

    /**
     * The null check throws before any field is set. A new instance starts closed with lastFunc
     * null, so only open, close, reCipher3DES and the one-shot calls do more than return 15.
     */
    public PinPadHal(final DeviceCommands shareLibCore) {
        Intrinsics.checkParameterIsNotNull(shareLibCore, "shareLibCore");
        this.shareLibCore = shareLibCore;

        notOpenResult = new PinPadResult(15, "");
        invalidStateResult = new PinPadResult(10, "");
    }

    // Polls until a code outside skipCodes and other than 1 comes back, 30 s pass or an abort is requested.
    private int pollIntResult(Function0<Integer> source, int... skipCodes) {
        // busy is not cleared if source.invoke() throws, and a later abort would then set
        // abortRequested and end the next poll at once.
        busy = true;
        // The start time comes from the same transport clock that isTimedOut reads, so the 30000
        // limit is counted in that clock's milliseconds.
        long start = shareLibCore.getTransport().getSystemFuncs().currentMillis();
        int result;
        while (true) {
            // The timeout is tested first on each pass. A poll that has run 30 s therefore returns
            // 12 even if an abort is also pending.
            if (isTimedOut(30000, start)) {
                result = 12;
                break;
            }
            // The abort branch sends one getStatus request and discards its answer. It then leaves
            // with code 1 without asking the poll source again.
            if (abortRequested) {
                Log.d("PINPADSERIAL", "needToAbort");
                abortRequested = false;
                shareLibCore.getStatus();
                result = 1;
                break;
            }
            // Auto-unboxing turns the source's Integer into an int. A null from the source would
            // throw here, before busy is reset.
            result = source.invoke();
            // The loop repeats on 1 and on any skip code. With removeCard's {2}, answers 1, 2, 2,
            // 0 give four requests and return 0. getKey passes no skip codes, so only 1 repeats.
            // Because a device answer of 1 always repeats, a 1 can leave this loop only through
            // the abort branch.
            if (!ArraysKt.contains(skipCodes, result) && result != 1) {
                break;
            }
        }
        busy = false;
        // An abort that came too late for this poll does not carry over to the next one.
        abortRequested = false;
        return result;
    }

    /**
     * Tests now - start - timeout >= 0, so the limit is inclusive. With start 1000 and timeout
     * 30000 it reports a timeout once the clock reads 31000.
     */
    private boolean isTimedOut(int timeout, long start) {
        return shareLibCore.getTransport().getSystemFuncs().currentMillis() - start - timeout >= 0;
    }

    // Polls until a code outside skipCodes and other than 1 comes back, 30 s pass or an abort is requested.
    private PinPadResult pollPinPadResult(Function0<ExecResult> source, int... skipCodes) {
        // Runs the same loop as pollIntResult but over ExecResult objects. The exit test reads
        // getResultCode(), and only the last result is converted with toPinPadResult. Any repeated
        // intermediate answers are overwritten and never returned.
        busy = true;
        ExecResult result;
        long start = shareLibCore.getTransport().getSystemFuncs().currentMillis();
        while (true) {
            if (isTimedOut(30000, start)) {
                // The timeout and abort branches build their result locally with an empty text
                // field instead of using a device answer.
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
            result = source.invoke();
            // getCard and goOnChip pass 2 as a skip code. checkEvent, chipDirect, genericCmd and
            // getPIN pass none, so for them only 1 repeats.
            if (!ArraysKt.contains(skipCodes, result.getResultCode()) && result.getResultCode() != 1) {
                break;
            }
        }
        busy = false;
        abortRequested = false;
        return PinPadResultKt.toPinPadResult(result);
    }

    /**
     * Picks one of four outcomes. While closed it returns 15 and leaves lastFunc alone. Right
     * after one of the eight start calls listed below, it returns the getStatus answer and also
     * leaves lastFunc as it is. Right after a previous abort it returns 0 with no request. In
     * every other case it records itself, raises abortRequested if a poll is running, and returns
     * 0.
     */
    @Override
    public int abort() {
        Log.d("PINPADSERIAL", "abort - ");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        // None of these local classes is ever invoked. They exist only so the list below can be
        // tested against lastFunc with equals, which compares the name, signature and receiver
        // each one passes to the superclass.
        final class AbortStartCheckEventRef extends FunctionReferenceImpl implements Function1 {
            AbortStartCheckEventRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startCheckEvent", "startCheckEvent(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startCheckEvent((String) p1);
            }
        }
        final class AbortStartChipDirectRef extends FunctionReferenceImpl implements Function1 {
            AbortStartChipDirectRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startChipDirect", "startChipDirect(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startChipDirect((String) p1);
            }
        }
        final class AbortStartGenericCmdRef extends FunctionReferenceImpl implements Function1 {
            AbortStartGenericCmdRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGenericCmd", "startGenericCmd(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startGenericCmd((String) p1);
            }
        }
        final class AbortStartGetCardRef extends FunctionReferenceImpl implements Function1 {
            AbortStartGetCardRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGetCard", "startGetCard(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startGetCard((String) p1);
            }
        }
        final class AbortStartGetKeyRef extends FunctionReferenceImpl implements Function0 {
            AbortStartGetKeyRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "startGetKey", "startGetKey()I", 0);
            }

            @Override
            public final Integer invoke() {
                return ((PinPadHal) receiver).startGetKey();
            }
        }
        final class AbortStartGetPinRef extends FunctionReferenceImpl implements Function1 {
            AbortStartGetPinRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGetPIN", "startGetPIN(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startGetPIN((String) p1);
            }
        }
        final class AbortStartGoOnChipRef extends FunctionReferenceImpl implements Function2 {
            AbortStartGoOnChipRef(PinPadHal hal) {
                super(2, hal, PinPadHal.class, "startGoOnChip", "startGoOnChip(Ljava/lang/String;Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1, Object p2) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                Intrinsics.checkParameterIsNotNull(p2, "p2");
                return ((PinPadHal) receiver).startGoOnChip((String) p1, (String) p2);
            }
        }
        final class AbortStartRemoveCardRef extends FunctionReferenceImpl implements Function1 {
            AbortStartRemoveCardRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startRemoveCard", "startRemoveCard(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startRemoveCard((String) p1);
            }
        }
        // After one of these start calls the shared lib is aborted directly
        final ArrayList oneStepFunctions = CollectionsKt.arrayListOf(new KFunction[]{
                new AbortStartCheckEventRef(this),
                new AbortStartChipDirectRef(this),
                new AbortStartGenericCmdRef(this),
                new AbortStartGetCardRef(this),
                new AbortStartGetKeyRef(this),
                new AbortStartGetPinRef(this),
                new AbortStartGoOnChipRef(this),
                new AbortStartRemoveCardRef(this)
        });
        // contains uses equals, so this matches whatever a start method stored. removeCard stores
        // startRemoveCard again, so an abort during a removeCard poll also lands here. It calls
        // getStatus at once and does not raise abortRequested.
        if (oneStepFunctions.contains(lastFunc)) {
            return shareLibCore.getStatus();
        }
        final class LastAbortRef extends FunctionReferenceImpl implements Function0 {
            LastAbortRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "abort", "abort()I", 0);
            }

            @Override
            public final Integer invoke() {
                return ((PinPadHal) receiver).abort();
            }
        }
        // A second abort in a row returns 0 without another device request and without touching
        // abortRequested.
        if (Intrinsics.areEqual(lastFunc, new LastAbortRef(this))) {
            return 0;
        }
        final class AbortRef extends FunctionReferenceImpl implements Function0 {
            AbortRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "abort", "abort()I", 0);
            }

            @Override
            public final Integer invoke() {
                return ((PinPadHal) receiver).abort();
            }
        }
        // Recorded before the busy test. After an interrupted checkEvent, for example, calling
        // checkEvent again returns code 10 until startCheckEvent runs again.
        lastFunc = new AbortRef(this);
        if (busy) {
            Log.d("PINPADSERIAL", "setting need To abort ");
            Log.d("PINPADSERIAL", "setting need To abort  1");
            abortRequested = true;
        }
        return 0;
    }

    /**
     * Has no predecessor check, so it runs at any point in an open session. It still replaces
     * lastFunc, which breaks a pending start and poll pair.
     */
    @Override
    public int changeParameter(String input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class ChangeParameterRef extends FunctionReferenceImpl implements Function1 {
            ChangeParameterRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "changeParameter", "changeParameter(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).changeParameter((String) p1);
            }
        }
        lastFunc = new ChangeParameterRef(this);
        return shareLibCore.sendCng(input);
    }

    /**
     * Second half of startCheckEvent. It is accepted only when lastFunc names startCheckEvent,
     * then lastFunc becomes checkEvent, so a second checkEvent without a new startCheckEvent
     * returns code 10.
     */
    @Override
    public PinPadResult checkEvent() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class CheckEventExpectedRef extends FunctionReferenceImpl implements Function1 {
            CheckEventExpectedRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startCheckEvent", "startCheckEvent(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startCheckEvent((String) p1);
            }
        }
        if (!Intrinsics.areEqual(lastFunc, new CheckEventExpectedRef(this))) {
            return invalidStateResult;
        }
        final class CheckEventRef extends FunctionReferenceImpl implements Function0 {
            CheckEventRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "checkEvent", "checkEvent()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke() {
                return ((PinPadHal) receiver).checkEvent();
            }
        }
        lastFunc = new CheckEventRef(this);
        // Polls runCke with no skip codes. The calling thread blocks for up to 30 s unless an
        // abort arrives.
        return pollPinPadResult(new CheckEventSource(shareLibCore));
    }

    /**
     * Pairs with startChipDirect in the same way checkEvent pairs with startCheckEvent, polling
     * runChp with no skip codes.
     */
    @Override
    public PinPadResult chipDirect() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class ChipDirectExpectedRef extends FunctionReferenceImpl implements Function1 {
            ChipDirectExpectedRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startChipDirect", "startChipDirect(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startChipDirect((String) p1);
            }
        }
        if (!Intrinsics.areEqual(lastFunc, new ChipDirectExpectedRef(this))) {
            return invalidStateResult;
        }
        final class ChipDirectRef extends FunctionReferenceImpl implements Function0 {
            ChipDirectRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "chipDirect", "chipDirect()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke() {
                return ((PinPadHal) receiver).chipDirect();
            }
        }
        lastFunc = new ChipDirectRef(this);
        return pollPinPadResult(new ChipDirectSource(shareLibCore));
    }

    /**
     * Runs in either state and records itself first, so lastFunc becomes close even when
     * closeSession fails. Only an answer of 0 marks the session closed; any other code leaves it
     * open.
     */
    @Override
    public int close(String psIdleMsg) {
        Intrinsics.checkParameterIsNotNull(psIdleMsg, "psIdleMsg");
        final class CloseRef extends FunctionReferenceImpl implements Function1 {
            CloseRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "close", "close(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).close((String) p1);
            }
        }
        lastFunc = new CloseRef(this);
        int result = shareLibCore.closeSession(psIdleMsg);
        if (result == 0) {
            state = PinPadState.PP_NOT_OPEN;
        }
        return result;
    }

    /**
     * One-shot call: it needs no predecessor and sends a single runDwk request whose answer is
     * converted directly, with no polling.
     */
    @Override
    public PinPadResult defineWKPAN(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class DefineWkPanRef extends FunctionReferenceImpl implements Function1 {
            DefineWkPanRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "defineWKPAN",
                        "defineWKPAN(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).defineWKPAN((String) p1);
            }
        }
        lastFunc = new DefineWkPanRef(this);

        ExecResult response = shareLibCore.runDwk(psInput);
        return PinPadResultKt.toPinPadResult(response);
    }

    /**
     * display sends sendDsp and displayEx sends showMessage. Each has only the open-session check
     * and each replaces lastFunc.
     */
    @Override
    public int display(String psMsg) {
        Intrinsics.checkParameterIsNotNull(psMsg, "psMsg");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class DisplayRef extends FunctionReferenceImpl implements Function1 {
            DisplayRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "display", "display(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).display((String) p1);
            }
        }
        lastFunc = new DisplayRef(this);
        return shareLibCore.sendDsp(psMsg);
    }

    @Override
    public int displayEx(String psMsg) {
        Intrinsics.checkParameterIsNotNull(psMsg, "psMsg");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class DisplayExRef extends FunctionReferenceImpl implements Function1 {
            DisplayExRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "displayEx", "displayEx(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).displayEx((String) p1);
            }
        }
        lastFunc = new DisplayExRef(this);
        return shareLibCore.showMessage(psMsg);
    }

    /**
     * One-shot runEnb request with no predecessor check. Like every recorded call, it breaks any
     * pending start and poll pair.
     */
    @Override
    public PinPadResult encryptBuffer(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class EncryptBufferRef extends FunctionReferenceImpl implements Function1 {
            EncryptBufferRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "encryptBuffer",
                        "encryptBuffer(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).encryptBuffer((String) p1);
            }
        }
        lastFunc = new EncryptBufferRef(this);

        ExecResult response = shareLibCore.runEnb(psInput);
        return PinPadResultKt.toPinPadResult(response);
    }

    /**
     * Accepted only right after the goOnChip poll, not right after startGoOnChip. It sends one
     * runFnc request without polling and leaves lastFunc at finishChip, so calling finishChip
     * twice in a row gives code 10.
     */
    @Override
    public PinPadResult finishChip(String psInput, String psTags) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        Intrinsics.checkParameterIsNotNull(psTags, "psTags");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class FinishChipExpectedRef extends FunctionReferenceImpl implements Function0 {
            FinishChipExpectedRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "goOnChip", "goOnChip()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke() {
                return ((PinPadHal) receiver).goOnChip();
            }
        }
        if (!Intrinsics.areEqual(lastFunc, new FinishChipExpectedRef(this))) {
            return invalidStateResult;
        }
        final class FinishChipRef extends FunctionReferenceImpl implements Function2 {
            FinishChipRef(PinPadHal hal) {
                super(2, hal, PinPadHal.class, "finishChip",
                        "finishChip(Ljava/lang/String;Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke(Object p1, Object p2) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                Intrinsics.checkParameterIsNotNull(p2, "p2");
                return ((PinPadHal) receiver).finishChip((String) p1, (String) p2);
            }
        }
        lastFunc = new FinishChipRef(this);

        ExecResult response = shareLibCore.runFnc(psInput, psTags);
        PinPadResult result = PinPadResultKt.toPinPadResult(response);

        return result;
    }

    /**
     * Sends no command of its own and returns whatever getDefaultResponse produces, converted like
     * any device answer.
     */
    @Override
    public PinPadResult genTKCertificate() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GenTkCertificateRef extends FunctionReferenceImpl implements Function0 {
            GenTkCertificateRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "genTKCertificate",
                        "genTKCertificate()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke() {
                return ((PinPadHal) receiver).genTKCertificate();
            }
        }
        lastFunc = new GenTkCertificateRef(this);
        ExecResult response = shareLibCore.getDefaultResponse();
        PinPadResult result = PinPadResultKt.toPinPadResult(response);
        return result;
    }

    /**
     * Pairs with startGenericCmd and polls runGen with no skip codes.
     */
    @Override
    public PinPadResult genericCmd() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GenericCmdExpectedRef extends FunctionReferenceImpl implements Function1 {
            GenericCmdExpectedRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGenericCmd", "startGenericCmd(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startGenericCmd((String) p1);
            }
        }
        if (!Intrinsics.areEqual(lastFunc, new GenericCmdExpectedRef(this))) {
            return invalidStateResult;
        }
        final class GenericCmdRef extends FunctionReferenceImpl implements Function0 {
            GenericCmdRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "genericCmd", "genericCmd()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke() {
                return ((PinPadHal) receiver).genericCmd();
            }
        }
        lastFunc = new GenericCmdRef(this);
        return pollPinPadResult(new GenericCmdSource(shareLibCore));
    }

    /**
     * Pairs with startGetCard and polls runGcr with 2 as an extra repeat code, so answers 1 and 2
     * both keep polling. Leaving lastFunc at getCard is what allows resumeGetCard to run next.
     */
    @Override
    public PinPadResult getCard() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GetCardExpectedRef extends FunctionReferenceImpl implements Function1 {
            GetCardExpectedRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGetCard", "startGetCard(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startGetCard((String) p1);
            }
        }
        if (!Intrinsics.areEqual(lastFunc, new GetCardExpectedRef(this))) {
            return invalidStateResult;
        }
        final class GetCardRef extends FunctionReferenceImpl implements Function0 {
            GetCardRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "getCard", "getCard()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke() {
                return ((PinPadHal) receiver).getCard();
            }
        }
        lastFunc = new GetCardRef(this);

        return pollPinPadResult(new GetCardSource(shareLibCore), 2);
    }

    /**
     * One-shot runGdu request carrying psInput, answered without polling.
     */
    @Override
    public PinPadResult getDUKPT(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GetDukptRef extends FunctionReferenceImpl implements Function1 {
            GetDukptRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "getDUKPT",
                        "getDUKPT(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).getDUKPT((String) p1);
            }
        }
        lastFunc = new GetDukptRef(this);
        return PinPadResultKt.toPinPadResult(shareLibCore.runGdu(psInput));
    }

    @Override
    public PinPadResult getInfo(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GetInfoRef extends FunctionReferenceImpl implements Function1 {
            GetInfoRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "getInfo",
                        "getInfo(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).getInfo((String) p1);
            }
        }
        lastFunc = new GetInfoRef(this);
        return PinPadResultKt.toPinPadResult(shareLibCore.runGin(psInput));
    }

    /**
     * Uses the same runGdu command family as getDUKPT, through the runGduWithMessage form that
     * takes psMsg.
     */
    @Override
    public PinPadResult getKSN(String psMsg) {
        Intrinsics.checkParameterIsNotNull(psMsg, "psMsg");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GetKsnRef extends FunctionReferenceImpl implements Function1 {
            GetKsnRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "getKSN",
                        "getKSN(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).getKSN((String) p1);
            }
        }
        lastFunc = new GetKsnRef(this);
        return PinPadResultKt.toPinPadResult(shareLibCore.runGduWithMessage(psMsg));
    }

    /**
     * Int version of the start and poll pairing. It returns the plain codes 15 or 10 instead of
     * the shared result objects, and polls sendGky through GetKeySource with no skip codes, so it
     * can return 12 on timeout or 1 on abort.
     */
    @Override
    public int getKey() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class GetKeyExpectedRef extends FunctionReferenceImpl implements Function0 {
            GetKeyExpectedRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "startGetKey", "startGetKey()I", 0);
            }

            @Override
            public final Integer invoke() {
                return ((PinPadHal) receiver).startGetKey();
            }
        }
        if (!Intrinsics.areEqual(lastFunc, new GetKeyExpectedRef(this))) {
            return 10;
        }
        final class GetKeyRef extends FunctionReferenceImpl implements Function0 {
            GetKeyRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "getKey", "getKey()I", 0);
            }

            @Override
            public final Integer invoke() {
                return ((PinPadHal) receiver).getKey();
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
        final class GetPinExpectedRef extends FunctionReferenceImpl implements Function1 {
            GetPinExpectedRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGetPIN", "startGetPIN(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startGetPIN((String) p1);
            }
        }
        if (!Intrinsics.areEqual(lastFunc, new GetPinExpectedRef(this))) {
            return invalidStateResult;
        }
        final class GetPinRef extends FunctionReferenceImpl implements Function0 {
            GetPinRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "getPIN", "getPIN()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke() {
                return ((PinPadHal) receiver).getPIN();
            }
        }
        lastFunc = new GetPinRef(this);

        return pollPinPadResult(new GetPinSource(shareLibCore));
    }

    @Override
    public PinPadResult getParameter(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GetParameterRef extends FunctionReferenceImpl implements Function1 {
            GetParameterRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "getParameter",
                        "getParameter(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).getParameter((String) p1);
            }
        }
        lastFunc = new GetParameterRef(this);

        return PinPadResultKt.toPinPadResult(shareLibCore.getDefaultResponseFor(psInput));
    }

    /**
     * One-shot runGts request. The no-argument getTimeStamp below also arrives here.
     */
    @Override
    public PinPadResult getTimeStamp(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GetTimeStampRef extends FunctionReferenceImpl implements Function1 {
            GetTimeStampRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "getTimeStamp",
                        "getTimeStamp(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).getTimeStamp((String) p1);
            }
        }
        lastFunc = new GetTimeStampRef(this);

        ExecResult response = shareLibCore.runGts(psInput);
        return PinPadResultKt.toPinPadResult(response);
    }

    /**
     * Accepted only after startGoOnChip. It polls runGoc with 2 as an extra repeat code, and the
     * lastFunc value it leaves is the one finishChip requires.
     */
    @Override
    public PinPadResult goOnChip() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }
        final class GoOnChipExpectedRef extends FunctionReferenceImpl implements Function2 {
            GoOnChipExpectedRef(PinPadHal hal) {
                super(2, hal, PinPadHal.class, "startGoOnChip", "startGoOnChip(Ljava/lang/String;Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1, Object p2) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                Intrinsics.checkParameterIsNotNull(p2, "p2");
                return ((PinPadHal) receiver).startGoOnChip((String) p1, (String) p2);
            }
        }
        if (!Intrinsics.areEqual(lastFunc, new GoOnChipExpectedRef(this))) {
            return invalidStateResult;
        }
        final class GoOnChipRef extends FunctionReferenceImpl implements Function0 {
            GoOnChipRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "goOnChip", "goOnChip()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke() {
                return ((PinPadHal) receiver).goOnChip();
            }
        }
        lastFunc = new GoOnChipRef(this);

        return pollPinPadResult(new GoOnChipSource(shareLibCore), 2);
    }

    @Override
    public int loadIPK(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");

        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class LoadIpkRef extends FunctionReferenceImpl implements Function1 {
            LoadIpkRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "loadIPK", "loadIPK(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).loadIPK((String) p1);
            }
        }
        lastFunc = new LoadIpkRef(this);

        return shareLibCore.getDefaultCode(psInput);
    }

    /**
     * Runs in either state with no guard, so calling it on an open session sends openSession
     * again. lastFunc becomes open before the request, and the state moves to open only on 0.
     */
    @Override
    public int open() {
        final class OpenRef extends FunctionReferenceImpl implements Function0 {
            OpenRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "open", "open()I", 0);
            }

            @Override
            public final Integer invoke() {
                return ((PinPadHal) receiver).open();
            }
        }
        lastFunc = new OpenRef(this);

        int result = shareLibCore.openSession();
        if (result == 0) {
            state = PinPadState.PP_OPEN;
        }
        return result;
    }

    /**
     * Unlike the other guarded calls, it records lastFunc before the state test, so it replaces
     * lastFunc even while closed. When open it sends nothing and returns a new result with code
     * 18.
     */
    @Override
    public PinPadResult reCipher3DES(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        final class ReCipher3DesRef extends FunctionReferenceImpl implements Function1 {
            ReCipher3DesRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "reCipher3DES",
                        "reCipher3DES(Ljava/lang/String;)Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).reCipher3DES((String) p1);
            }
        }
        lastFunc = new ReCipher3DesRef(this);

        if (state == PinPadState.PP_NOT_OPEN) {
            return notOpenResult;
        }

        return new PinPadResult(18, "");
    }

    /**
     * Accepted after startRemoveCard. Because the reference it stores repeats the start call's
     * name and signature, it is also accepted after an earlier removeCard. It polls sendRmc
     * through RemoveCardSource with 2 as an extra repeat code.
     */
    @Override
    public int removeCard() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class RemoveCardExpectedRef extends FunctionReferenceImpl implements Function1 {
            RemoveCardExpectedRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startRemoveCard", "startRemoveCard(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startRemoveCard((String) p1);
            }
        }
        if (!Intrinsics.areEqual(lastFunc, new RemoveCardExpectedRef(this))) {
            return 10;
        }
        // lastFunc keeps pointing at startRemoveCard
        final class RemoveCardRef extends FunctionReferenceImpl implements Function1 {
            RemoveCardRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startRemoveCard", "startRemoveCard(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startRemoveCard((String) p1);
            }
        }
        lastFunc = new RemoveCardRef(this);
        // The explicit int array is the same as passing 2 as varargs, as getCard does.
        return pollIntResult(new RemoveCardSource(shareLibCore), new int[]{2});
    }

    /**
     * Accepted only right after getCard. It sends one sendGcr request without polling and returns
     * that code. It then records itself, so a second resumeGetCard needs another getCard first.
     */
    @Override
    public int resumeGetCard() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class ResumeGetCardExpectedRef extends FunctionReferenceImpl implements Function0 {
            ResumeGetCardExpectedRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "getCard", "getCard()Lcom/sylefen/pwhal/common/model/PinPadResult;", 0);
            }

            @Override
            public final PinPadResult invoke() {
                return ((PinPadHal) receiver).getCard();
            }
        }
        if (!Intrinsics.areEqual(lastFunc, new ResumeGetCardExpectedRef(this))) {
            return 10;
        }
        final class ResumeGetCardRef extends FunctionReferenceImpl implements Function0 {
            ResumeGetCardRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "resumeGetCard", "resumeGetCard()I", 0);
            }

            @Override
            public final Integer invoke() {
                return ((PinPadHal) receiver).resumeGetCard();
            }
        }
        lastFunc = new ResumeGetCardRef(this);

        return shareLibCore.sendGcr();
    }

    /**
     * Start calls check only the session state. Each records itself, sends one command and returns
     * the answer unchanged. The stored reference is what checkEvent and abort test.
     */
    @Override
    public int startCheckEvent(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class StartCheckEventRef extends FunctionReferenceImpl implements Function1 {
            StartCheckEventRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startCheckEvent", "startCheckEvent(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startCheckEvent((String) p1);
            }
        }
        lastFunc = new StartCheckEventRef(this);
        return shareLibCore.sendStarCke(psInput);
    }

    /**
     * Start half for chipDirect. The reference it stores is also one of the eight that send abort
     * down its getStatus branch.
     */
    @Override
    public int startChipDirect(String input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class StartChipDirectRef extends FunctionReferenceImpl implements Function1 {
            StartChipDirectRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startChipDirect", "startChipDirect(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startChipDirect((String) p1);
            }
        }
        lastFunc = new StartChipDirectRef(this);
        return shareLibCore.sendStarChp(input);
    }

    @Override
    public int startGenericCmd(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class StartGenericCmdRef extends FunctionReferenceImpl implements Function1 {
            StartGenericCmdRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGenericCmd", "startGenericCmd(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startGenericCmd((String) p1);
            }
        }
        lastFunc = new StartGenericCmdRef(this);
        return shareLibCore.sendStarGen(psInput);
    }

    /**
     * Start half for getCard and, through getCard, for resumeGetCard.
     */
    @Override
    public int startGetCard(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class StartGetCardRef extends FunctionReferenceImpl implements Function1 {
            StartGetCardRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGetCard", "startGetCard(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startGetCard((String) p1);
            }
        }
        lastFunc = new StartGetCardRef(this);
        return shareLibCore.sendStarGcr(psInput);
    }

    /**
     * The only start call without an input string. Its stored reference has arity 0, which is what
     * getKey compares against.
     */
    @Override
    public int startGetKey() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class StartGetKeyRef extends FunctionReferenceImpl implements Function0 {
            StartGetKeyRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "startGetKey", "startGetKey()I", 0);
            }

            @Override
            public final Integer invoke() {
                return ((PinPadHal) receiver).startGetKey();
            }
        }
        lastFunc = new StartGetKeyRef(this);
        return shareLibCore.sendStarGky();
    }

    /**
     * Start half for getPIN, which polls runGpn with no skip codes.
     */
    @Override
    public int startGetPIN(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class StartGetPinRef extends FunctionReferenceImpl implements Function1 {
            StartGetPinRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startGetPIN", "startGetPIN(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startGetPIN((String) p1);
            }
        }
        lastFunc = new StartGetPinRef(this);
        return shareLibCore.sendStarGpn(psInput);
    }

    /**
     * Sends psInput unchanged. psTags may carry a code after a '^' marker, which is split off and
     * sent separately to sendStarGoc.
     */
    @Override
    public int startGoOnChip(String psInput, String psTags) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        Intrinsics.checkParameterIsNotNull(psTags, "psTags");

        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }

        // Split the code after '^' off the tags
        String code;
        // The search is case-sensitive and starts at index 0, so only the first '^' acts as the
        // marker; any later '^' stays in the tail.
        int cIndex = StringsKt.indexOf((CharSequence) psTags, '^', 0, false);
        if (cIndex == -1) {
            // Without a '^', the tags go out unchanged with the code "000".
            code = "000";
        } else {
            try {
                // Fewer than three characters after '^', e.g. "AB^12", keep the whole tail as
                // below.
                String sCode = psTags.substring(cIndex + 1, cIndex + 4);
                Intrinsics.checkExpressionValueIsNotNull(sCode, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                // The parsed value is discarded. valueOf only checks that the three characters
                // after '^' form an integer, and throws NumberFormatException otherwise.
                Integer.valueOf(sCode);
                code = psTags.substring(cIndex + 4);
                Intrinsics.checkExpressionValueIsNotNull(code, "(this as java.lang.String).substring(startIndex)");
                // With "9F02^123" the text after the three digits is empty, so the code stays
                // "123". With "9F02^123XYZ" the non-empty rest "XYZ" replaces it and becomes the
                // code.
                if (code.length() > 0) {
                    sCode = code;
                }
                code = sCode;
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                // A non-numeric triple also lands here and sends the whole tail as the code, so
                // "9F02^X9Z" gives "X9Z".
                String sCode2 = psTags.substring(cIndex + 1);
                Intrinsics.checkExpressionValueIsNotNull(sCode2, "(this as java.lang.String).substring(startIndex)");
                code = sCode2;
            }
            // Whichever branch picked the code, the tags become the text before '^', so "9F02^123"
            // sends the tags "9F02".
            String sTag = psTags.substring(0, cIndex);
            Intrinsics.checkExpressionValueIsNotNull(sTag, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            psTags = sTag;
        }

        final class StartGoOnChipRef extends FunctionReferenceImpl implements Function2 {
            StartGoOnChipRef(PinPadHal hal) {
                super(2, hal, PinPadHal.class, "startGoOnChip", "startGoOnChip(Ljava/lang/String;Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1, Object p2) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                Intrinsics.checkParameterIsNotNull(p2, "p2");
                return ((PinPadHal) receiver).startGoOnChip((String) p1, (String) p2);
            }
        }
        // lastFunc stores the two-argument start call itself and not the split parts, so
        // goOnChip's check does not depend on the tag contents.
        lastFunc = new StartGoOnChipRef(this);
        return shareLibCore.sendStarGoc(psInput, psTags, code);
    }

    @Override
    public int startRemoveCard(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class StartRemoveCardRef extends FunctionReferenceImpl implements Function1 {
            StartRemoveCardRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "startRemoveCard", "startRemoveCard(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).startRemoveCard((String) p1);
            }
        }
        lastFunc = new StartRemoveCardRef(this);
        return shareLibCore.sendStarRmc(psInput);
    }

    /**
     * tableLoadInit, tableLoadRec and tableLoadEnd each record themselves, but none of them checks
     * lastFunc, so this class enforces no order among them.
     */
    @Override
    public int tableLoadEnd() {
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }
        final class TableLoadEndRef extends FunctionReferenceImpl implements Function0 {
            TableLoadEndRef(PinPadHal hal) {
                super(0, hal, PinPadHal.class, "tableLoadEnd", "tableLoadEnd()I", 0);
            }

            @Override
            public final Integer invoke() {
                return ((PinPadHal) receiver).tableLoadEnd();
            }
        }
        lastFunc = new TableLoadEndRef(this);
        return shareLibCore.sendTle();
    }

    @Override
    public int tableLoadInit(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");

        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }

        final class TableLoadInitRef extends FunctionReferenceImpl implements Function1 {
            TableLoadInitRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "tableLoadInit", "tableLoadInit(Ljava/lang/String;)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).tableLoadInit((String) p1);
            }
        }
        lastFunc = new TableLoadInitRef(this);

        return shareLibCore.sendTli(psInput);
    }

    @Override
    public int tableLoadRec(byte[] psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        if (state == PinPadState.PP_NOT_OPEN) {
            return 15;
        }

        final class TableLoadRecRef extends FunctionReferenceImpl implements Function1 {
            TableLoadRecRef(PinPadHal hal) {
                super(1, hal, PinPadHal.class, "tableLoadRec", "tableLoadRec([B)I", 0);
            }

            @Override
            public final Integer invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull(p1, "p1");
                return ((PinPadHal) receiver).tableLoadRec((byte[]) p1);
            }
        }
        lastFunc = new TableLoadRecRef(this);

        // The record bytes are decoded as UTF-8 before they are sent. Java's String constructor
        // replaces byte sequences that are not valid UTF-8 with U+FFFD, so such records do not
        // reach sendTlr byte for byte.
        return shareLibCore.sendTlr(new String(psInput, Charsets.UTF_8));
    }

    // The calls below have no command of their own in the serial protocol: like loadIPK and
    // getParameter they answer the default code without touching the device, except where an
    // existing command does the job.
    @Override
    public int checkPresence() {
        // Does not assign lastFunc, so it can run between a start call and its poll without
        // breaking the pair. waitCardInsertion, encryptBufferEnhanced and getTimeStampEx behave
        // the same way.
        return state == PinPadState.PP_NOT_OPEN ? 15 : shareLibCore.getDefaultCode("");
    }

    @Override
    public boolean cancelGetCard() {
        // True only when abort() returns 0. While closed abort gives 15, so this is false. Right
        // after a start call it is true only if getStatus answers 0.
        return abort() == 0;
    }

    @Override
    public PinPadResult encryptBufferEnhanced(String arg) {
        return state == PinPadState.PP_NOT_OPEN ? notOpenResult : PinPadResultKt.toPinPadResult(shareLibCore.getDefaultResponseFor(arg));
    }

    @Override
    public PinPadResult getTimeStamp() {
        // Goes through the one-argument form with an empty input. It therefore checks the state
        // and records getTimeStamp in lastFunc, unlike the shortcut methods around it.
        return getTimeStamp("");
    }

    @Override
    public int waitCardInsertion() {
        return state == PinPadState.PP_NOT_OPEN ? 15 : shareLibCore.getDefaultCode("");
    }

    @Override
    public PinPadResult getTimeStampEx(String arg) {
        return state == PinPadState.PP_NOT_OPEN ? notOpenResult : PinPadResultKt.toPinPadResult(shareLibCore.getDefaultResponseFor(arg));
    }
}
