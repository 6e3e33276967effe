/*
 * Gives contactless card access over the Android NFC adapter by running a helper
 * NFCConnectionActivity and reacting to the events it publishes on NFCConnectionActivity.events.
 * open checks the adapter, starts the activity and blocks until it reports opened.
 * activityObserver then turns FOUND_TAG events into a chosen tag technology in currentTagTech,
 * which detectCard waits for and which activateCard, transmitAPDU, getUID and deactivateCard use.
 * close deactivates the card and blocks until the activity reports it stopped. detectCard returns
 * -1 before open, and progress is also announced as broadcast intents.
 */
package com.sylefen.pwhal.common.defaultimp.nfc;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.TagTechnology;
import android.util.Log;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.sylefen.pwhal.common.util.MiscUtils;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class ContactlessNfcImpl implements CoordinatorContract.Contactless {
    private static final String LOG_TAG = "ContactlessNfcImpl";
    protected final Context context;
    /**
     * Created fresh for each activity start and counted down by activityObserver on the
     * OPENED_NFC_ACTIVITY event.
     */
    private CountDownLatch openActivityLatch;
    /**
     * Created fresh for each finish request and counted down on STOPPED_NFC_ACTIVITY.
     */
    private CountDownLatch closeActivityLatch;
    /**
     * Written by the detectCard timer thread and read by the waiting loop, hence volatile.
     */
    private volatile boolean timeExpired;
    /**
     * True from a successful open until disableNfc; tags found while it is false are ignored.
     */
    private boolean nfcInUse;
    /**
     * Makes transmitAPDU broadcast the exchange intent only once per activity session; it is reset
     * when the activity closes.
     */
    private boolean firstApdu = true;
    /**
     * True while the helper activity is known to be running; cleared by resetAfterActivityClosed
     * on the observer's thread.
     */
    private boolean activityStarted = false;
    /**
     * Set by abortDetectCard, normally from another thread, and polled by the detectCard loop.
     */
    private volatile boolean detectCanceled;
    private CoordinatorContract.NFCListener nfcListener;
    //DetectCard explicit call switch
    private volatile boolean explicitDetectCardUsage;
    /**
     * Written on the thread that publishes FOUND_TAG and polled by detectCard, so the atomic
     * reference keeps each update visible to the loop.
     */
    private AtomicReference<TagTechnology> currentTagTech = new AtomicReference<>();

    public ContactlessNfcImpl(final Context context) {
        this.context = context;
    }

    /**
     * Returns 0 when an adapter exists and is enabled, -6 when the device has none, and -1 when it
     * is switched off. open passes these codes on to its caller.
     */
    private static int getNfcAdapterStatus(Context context) {
        int ret = 0;
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if (nfcAdapter == null) {
            ret = -6;
        } else if (!nfcAdapter.isEnabled()) {
            ret = -1;
        }
        return ret;
    }

    /**
     * Only the three detectCard results are mapped: -9 canceled, -2 no card, 1 found. Any other
     * value broadcasts nothing.
     */
    private void broadcastDetectResult(int detectResult) {
        if (detectResult == -9) {
            broadcastDetectCanceled();
        } else if (detectResult == -2) {
            broadcastNoCard();
        } else if (detectResult == 1) {
            broadcastCardDetected();
        }
    }

    private enum TagTechType {
        None,
        NFC_A,
        NFC_B,
        ISO_DEP
    }

    /**
     * Tags that arrive before open or after disableNfc are dropped.
     */
    private void onTagFound(final Tag tag) {
        if (isNfcInUse()) {
            selectTagTech(tag);
            sendNfcEventIfNeeded();
        }
    }

    /**
     * While detectCard is waiting the listener is not told, since detectCard reports the tag
     * through its result and broadcast. Otherwise nfcListener must already have been set through
     * setNfcListener.
     */
    public void sendNfcEventIfNeeded() {
        if (!explicitDetectCardUsage) {
            Log.d(LOG_TAG, "sendNFCEventIfNeeded explicitDetectCardUsage =" + explicitDetectCardUsage);
            nfcListener.onNFCEvent();
        }
    }

    private void broadcast(final String action) {
        context.sendBroadcast(new Intent(action));
    }

    /**
     * Uses whichever technology selectTagTech stored. Only IsoDep is connected here on demand;
     * NfcA and NfcB are used as they are, so they must already be connected, for instance by
     * activateCard.
     */
    private byte[] transceiveApdu(byte[] apdu) {
        if (currentTagTech.get() instanceof IsoDep) {
            final IsoDep isoDep = (IsoDep) currentTagTech.get();
            try {
                if (!isoDep.isConnected()) {
                    isoDep.connect();
                }
                return isoDep.transceive(apdu);
            } catch (IOException e) {
                // A failed exchange is only logged. The later type checks cannot match the same
                // object, so the method ends with the fixed reply below.
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }
        }
        if (currentTagTech.get() instanceof NfcA) {
            NfcA nfcA = (NfcA) currentTagTech.get();
            try {
                return nfcA.transceive(apdu);
            } catch (IOException e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }
        }
        if (currentTagTech.get() instanceof NfcB) {
            final NfcB nfcB = (NfcB) currentTagTech.get();
            try {
                return nfcB.transceive(apdu);
            } catch (IOException e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }
        }

        // Returned when the exchange throws or the technology is none of the three. transmitAPDU
        // uses a different fixed reply, 6F 02, when there is no open session or no tag, so callers
        // can tell the cases apart.
        return new byte[]{0x6F, 0x01};
    }

    private void selectTagTech(final Tag tag) {
        // First try IsoDep, then NfcB, then NfcA
        currentTagTech.set(IsoDep.get(tag));

        TagTechType selectedTagTechType;
        if (currentTagTech.get() != null) {
            selectedTagTechType = TagTechType.ISO_DEP;
        } else {
            currentTagTech.set(NfcB.get(tag));
            if (currentTagTech.get() != null) {
                selectedTagTechType = TagTechType.NFC_B;
            } else {
                // Each get call returns null when the tag lacks that technology. A tag with none
                // of the three therefore leaves currentTagTech null, and a running detectCard
                // keeps waiting.
                currentTagTech.set(NfcA.get(tag));
                selectedTagTechType = TagTechType.NFC_A;
            }
        }
        selectedTagTechType.ordinal();
    }

    /**
     * If the activity was never started this returns at once. Otherwise it blocks the caller until
     * activityObserver sees STOPPED_NFC_ACTIVITY, whose handling also clears activityStarted and
     * unregisters the observer.
     */
    private void endNfcConnectionActivity() {
        Log.d(LOG_TAG, "<endNFCConnectionActivity startedActivity=" + activityStarted + ">");
        if (activityStarted) {
            // The latch is made before the finish request, so a stopped event that comes at once
            // still counts it down.
            closeActivityLatch = new CountDownLatch(1);
            NFCConnectionActivity.events.setEvent(new NfcConnectionEvent(NfcEventType.REQUEST_FINISH_ACTIVITY, null));
            try {
                // Waits with no timeout; an interrupt ends the wait early and the method returns
                // as if the activity had closed.
                closeActivityLatch.await();
            } catch (InterruptedException e) {
                Log.getStackTraceString(e);
            }
        }
        Log.d(LOG_TAG, "<endNFCConnectionActivity rc==true>");
    }

    /**
     * java.util.Observable calls update on the thread that called setEvent, so the latch
     * count-downs and tag selection run on that thread.
     */
    private final Observer activityObserver = new Observer() {

        @Override
        public void update(Observable observable, Object data) {

            final NfcConnectionEvent nfcConnectionEvent = ((NfcEventObservable) observable).getEvent();

            // REQUEST_FINISH_ACTIVITY events, which this class publishes itself and so also
            // receives, match no branch and are ignored.
            if (nfcConnectionEvent.getEventType() == NfcEventType.OPENED_NFC_ACTIVITY) {
                if (openActivityLatch != null) openActivityLatch.countDown();
                else Log.e(LOG_TAG, "openActivityCountDownLatch == null");
            } else if (nfcConnectionEvent.getEventType() == NfcEventType.STOPPED_NFC_ACTIVITY) {
                // State is reset before the latch opens, so the thread waiting in
                // endNfcConnectionActivity sees activityStarted already false once await returns.
                resetAfterActivityClosed();
                if (closeActivityLatch != null) closeActivityLatch.countDown();
                else Log.e(LOG_TAG, "closeNFCActivityCountDownLatch == null");
            } else if (nfcConnectionEvent.getEventType() == NfcEventType.FOUND_TAG) {
                final Tag tag = (Tag) nfcConnectionEvent.getArg();
                onTagFound(tag);
            }
        }
    };

    private void resetAfterActivityClosed() {
        activityStarted = false;
        // After removal, events from a later session are received only once
        // startConnectionActivity registers the observer again.
        NFCConnectionActivity.events.deleteObserver(activityObserver);
        broadcastClosed();
        // Reset here so the next session broadcasts its exchange intent again.
        firstApdu = true;
    }

    private void broadcastDetectCanceled() {
        broadcast("MUXI_NFC_DETECT_CARD_CANCELED");
    }

    private void broadcastCardDetected() {
        broadcast("MUXI_NFC_DETECTD_CARD");
    }

    private void broadcastExchangeMessage() {
        broadcast("MUXI_NFC_EXCHANGE_MESSAGE_WITH_CARD");
    }

    private void broadcastClosed() {
        broadcast("MUXI_NFC_CLOSED");
    }

    private void broadcastOpened() {
        broadcast("MUXI_NFC_OPENED");
    }

    private void broadcastNoCard() {
        broadcast("MUXI_NFC_NO_DETECTD_CARD");
    }

    private void broadcastStartDetect() {
        broadcast("MUXI_NFC_START_DETECT_CARD");
    }

    /**
     * Returns at once when the activity is already running. Otherwise it registers the observer
     * and blocks the caller until the activity reports it opened.
     */
    private boolean startConnectionActivity() {
        if (!activityStarted) {
            Intent intent = new Intent(context, NFCConnectionActivity.class);
            // Android requires NEW_TASK when an activity is started from a context that is not
            // itself an activity. SINGLE_TOP keeps a second copy from stacking on an instance
            // already at the top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The latch and the observer are in place before the activity starts, so its open
            // event is never missed.
            openActivityLatch = new CountDownLatch(1);
            NFCConnectionActivity.events.addObserver(activityObserver);
            context.startActivity(intent);

            try {
                // No timeout: if the activity never publishes OPENED_NFC_ACTIVITY, this thread
                // stays blocked.
                openActivityLatch.await();
            } catch (InterruptedException e) {
                Log.getStackTraceString(e);
            }

            broadcastOpened();
            activityStarted = true;
        }
        return activityStarted;
    }

    /**
     * Does nothing; all setup happens in open.
     */
    @Override
    public void initialize() {
    }

    /**
     * Does nothing unless open succeeded. Otherwise it blocks until the activity stops, then drops
     * the current tag and clears the in-use flag.
     */
    public void disableNfc() {
        Log.d(LOG_TAG, "disable mIsNFCinUse=" + nfcInUse);
        if (nfcInUse) {
            endNfcConnectionActivity();
            currentTagTech.set(null);
            nfcInUse = false;
        }
    }

    /**
     * Flags a cancel only while detectCard is waiting; the return value tells whether there was a
     * detection to cancel.
     */
    @Override
    public boolean abortDetectCard() {
        Log.d(LOG_TAG, "<CTLSLIB abortDetectCard>");
        final boolean detectOngoing = explicitDetectCardUsage;
        if (detectOngoing) detectCanceled = true;
        Log.d(LOG_TAG, "</CTLSLIB abortDetectCard ret=" + detectOngoing + ">");
        return detectOngoing;
    }

    /**
     * Returns 0 only when a tag is present and connect succeeds. No tag, a tag that is already
     * connected, or a failed connect all give -1.
     */
    @Override
    public int activateCard(final int cardBay) {
        int res;
        Log.d(LOG_TAG, "<CTLSLIB activateCard>");

        if (currentTagTech.get() != null && !currentTagTech.get().isConnected()) {
            try {
                currentTagTech.get().connect();
                res = 0;
            } catch (IOException ex) {
                Log.d(LOG_TAG, "Error communicating with card: " + ex.toString());
                res = -1;
            }

        } else res = -1;

        Log.d(LOG_TAG, "</CTLSLIB activateCard ret=" + res + ">");
        return res;
    }

    public boolean isNfcInUse() {
        return this.nfcInUse;
    }

    /**
     * Always returns 0; deactivation errors are logged inside deactivateCard and do not change the
     * result here.
     */
    @Override
    public int close() {
        int res;
        Log.d(LOG_TAG, "<CTLSLIB close>");
        res = 0;
        deactivateCard(0);
        disableNfc();
        Log.d(LOG_TAG, "</CTLSLIB close ret=" + res + ">");
        return res;
    }

    /**
     * Returns 0 in every case, including when no tag is present and when closing throws.
     */
    @Override
    public int deactivateCard(final int cardBay) {
        int res;
        Log.d(LOG_TAG, "<CTLSLIB deactivateCard>");
        if (currentTagTech.get() != null && currentTagTech.get().isConnected()) {
            try {
                currentTagTech.get().close();
                res = 0;
            } catch (IOException ex) {
                Log.d(LOG_TAG, "Error communicating with card: " + ex.toString());
                res = 0;
            }
        } else {
            res = 0;
        }

        Log.d(LOG_TAG, "</CTLSLIB deactivateCard ret=" + res + ">");
        return res;
    }

    /**
     * Blocks the calling thread in a busy loop until a tag is selected, timeoutMS elapses or
     * abortDetectCard is called, then returns 1, -2 or -9. It returns -1 at once when open has not
     * succeeded. Example: with timeoutMS 5000 and a card presented after 1.2 seconds, the loop
     * ends, the timer is cancelled and the result is 1, with the card-detected intent broadcast.
     * timeoutMS must not be negative, because Timer.schedule rejects a negative delay.
     */
    @Override
    public int detectCard(int cs,final long timeoutMS) {
        int ret = 1;
        Timer timer;
        String nfcDebugTimeStateString;
        Log.d(LOG_TAG, "<CTLSLIB detectCard>");
        // Cleared before the open check, so a stale abort from an earlier call cannot end this
        // wait.
        detectCanceled = false;
        // NFC has not been opened
        if (!nfcInUse) {
            return -1;
        }
        // To be sure there is no tag
        if (currentTagTech.get() != null) {
            try {
                currentTagTech.get().close();
            } catch (IOException e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }
        }
        currentTagTech.set(null);
        timeExpired = false;
        final TimerTask timeTask = new TimerTask() {
            @Override
            public void run() {
                timeExpired = true;
            }
        };
        // Set before waiting, so tags found in the meantime do not also reach the listener through
        // sendNfcEventIfNeeded.
        explicitDetectCardUsage = true;
        // A new Timer and thread for each call; the cancel after the loop stops it whether or not
        // the task has run.
        timer = new Timer();
        timer.schedule(timeTask, timeoutMS);

        Log.d(LOG_TAG, "detectCard init while");
        this.broadcastStartDetect();
        // Loop until card found, timer expires or detection is aborted
        while (currentTagTech.get() == null && !timeExpired && !detectCanceled) {
            continue;
        }

        nfcDebugTimeStateString = String.format("[mCurrentTagTech=%s,timeExpired=%s,isDetectCanceled=%s]", currentTagTech, timeExpired, detectCanceled);

        Log.d(LOG_TAG, "detectCard " + nfcDebugTimeStateString);
        timer.cancel();

        // Either timer ran out, detection was aborted or a card was found
        if (timeExpired) {
            // Timeout is checked first, so if the timer fires just as a tag arrives the result is
            // -2 even though currentTagTech may be set.
            ret = -2;
        } else if (detectCanceled) {
            ret = -9;
        } else {
            // Read the identification data of the detected technology
            if (currentTagTech.get() instanceof IsoDep) {
                IsoDep isoDep = (IsoDep) currentTagTech.get();
                // Historical bytes may be missing; fall back to the higher layer response
                if (isoDep.getHistoricalBytes() == null) {
                    isoDep.getHiLayerResponse();
                }
            } else if (currentTagTech.get() instanceof NfcA) {
                ((NfcA) currentTagTech.get()).getAtqa();
            } else if (currentTagTech.get() instanceof NfcB) {
                NfcB nfcb = (NfcB) currentTagTech.get();
                nfcb.getApplicationData();
            }
        }

        // Cleared before broadcasting, so tags found from now on reach the listener again.
        explicitDetectCardUsage = false;
        broadcastDetectResult(ret);
        Log.d(LOG_TAG, "</CTLSLIB detectCard ret=" + ret + ">");
        return ret;
    }

    /**
     * Returns the tag ID as hex text from MiscUtils.toHexString. When no tag is selected it
     * returns a one-character string holding the NUL character.
     */
    @Override
    public String getUID(int cs) {
        String UID;
        Log.d(LOG_TAG, "<CTLSLIB getUID>");
        if (currentTagTech.get() != null) {
            Tag t = currentTagTech.get().getTag();
            byte[] rgbUIDIn = t.getId();
            UID = MiscUtils.toHexString(rgbUIDIn);
        } else UID = "\0";
        Log.d(LOG_TAG, "</CTLSLIB getUID ret=" + UID + ">");
        return UID;
    }

    @Override
    public int open() {
        int res;
        Log.d(LOG_TAG, "<CTLSLIB open>");
        // A nonzero adapter status, -6 or -1, is returned as is and the activity is not started.
        res = getNfcAdapterStatus(context);
        if (res == 0) {
            if (!isNfcInUse()) {
                if (!startConnectionActivity()) {
                    res = -1;
                } else {
                    nfcInUse = true;
                    res = 0;
                }
            } else {
                // Calling open again while already open returns 0 without restarting the activity.
                res = 0;
            }
        }
        Log.d(LOG_TAG, "</CTLSLIB open ret=" + res + ">");
        return res;
    }

    @Override
    public void setNfcListener(CoordinatorContract.NFCListener nfcListener) {
        this.nfcListener = nfcListener;
    }

    @Override
    public byte[] transmitAPDU(int cs,byte[] apdu) {
        byte[] res;

        Log.d(LOG_TAG, "<CTLSLIB transmitAPDU apduHex=" + MiscUtils.toHexString(apdu) + ">");
        // The exchange intent goes out on the first call of a session even when nothing is open or
        // no tag is present, since this runs before that check.
        if (firstApdu == true) {
            broadcastExchangeMessage();
            firstApdu = false;
        }
        // Without an open session or a selected tag, the reply is the fixed two bytes 6F 02 and
        // the card is not contacted.
        if (nfcInUse && currentTagTech.get() != null) {
            res = transceiveApdu(apdu);
        } else res = new byte[]{0x6f, 0x02};

        Log.d(LOG_TAG, "</CTLSLIB transmitAPDU apduHex=>" + MiscUtils.toHexString(res) + ">");
        return res;
    }
}
