/*
 * Watches a PIN pad for magnetic-stripe and chip-card events on a background thread and forwards
 * them to a callback that can be replaced. Starting ICC or magnetic reading sets a volatile flag
 * and launches a poll thread if none is alive. Each thread run opens the pad, arms event checking,
 * waits for one event, dispatches it and then ends. Stopping clears a flag; only when both flags
 * are off does it abort the pad, interrupt the thread and drop it, so a later start launches a
 * fresh one.
 */
package app.barcode.format

import com.sylefen.pwhal.common.coordinator.Hal
import com.sylefen.pwhal.common.util.TagLogger

class CardEventListener(callBack: Hal.Event.CallBack, pinPadSmartPhoneImpl: Hal.PinPadInterface) {

    private var thread: Thread? = null
    var callBack: Hal.Event.CallBack = callBack
        set(value) {
            field = value
        }

    @Volatile private var readingMag: Boolean = false
    @Volatile private var readingIcc: Boolean = false
    private val pinPad: Hal.PinPadInterface = pinPadSmartPhoneImpl
    private val logger = TagLogger("CardEventListener", "CardEventListener")
    /**
     * Runs pollEvents under the listener's monitor, so a thread started after a stop cannot poll
     * at the same time as an older thread that is still finishing.
     */
    private val pollTask = object : Runnable {
        override fun run() {
            synchronized(this@CardEventListener) {
                pollEvents()
            }
        }
    }

    private fun pollEvents() {
        logger.debug("starting icc and mag listener")
        val openReturn: Int = pinPad.open()
        // Return codes 0 and 14 are both accepted as an open pad; any other code ends this poll
        // run without calling back.
        if (openReturn == 0 || openReturn == 14) {
            logger.debug("pinPadSmartPhoneImpl.open ok")
        } else {
            logger.error("pinPadSmartPhoneImpl.open() error=$openReturn ")
            return
        }

        val eventMask = "0110"
        val startCheckEventReturn = pinPad.startCheckEvent(eventMask)
        if (startCheckEventReturn == 0) {
            logger.debug("pinPadSmartPhoneImpl.startCheckEvent ok")
        } else {
            logger.error("pinPadSmartPhoneImpl.startCheckEvent(\"0110\" error=$startCheckEventReturn ")
            return
        }

        val checkEventOutput = pinPad.checkEvent()
        if (checkEventOutput.resultCode == 0) {
            logger.debug("pinPadSmartPhoneImpl.checkEvent() ok output=\"${checkEventOutput.output}\"")
        } else {
            return
        }

        // The first character of the output selects the event type; any other value is logged and
        // ends the run.
        when (checkEventOutput.output[0]) {
            '1' -> if (readingMag) {
                // Fixed-width layout after the type character: a 2-digit length and 76 characters
                // of track 1, a 2-digit length and 37 characters of track 2, then a 3-digit length
                // and 104 characters of track 3, 225 characters in all.
                val l1 = checkEventOutput.output.substring(1, 3)
                val s1 = checkEventOutput.output.substring(3, 79)
                val l2 = checkEventOutput.output.substring(79, 81)
                val s2 = checkEventOutput.output.substring(81, 118)
                val l3 = checkEventOutput.output.substring(118, 121)
                val s3 = checkEventOutput.output.substring(121, 225)
                callBack.onMagneticEvent(s1, l1.toInt(), s2, l2.toInt(), s3, l3.toInt())
            } else {
                logger.debug("got mag event but isReadingMag is false")
                // An unwanted event does not end listening while the other kind is still wanted;
                // polling starts again on this same thread.
                if (readingIcc) {
                    logger.debug("staring again to get icc event")
                    pollEvents()
                }
            }

            '2' -> if (readingIcc) {
                // A second character of '1' reports insertion; any other value reports removal.
                val iccEventCode: Long = if (checkEventOutput.output[1] == '1') Hal.Event.Evt.ICC1_INS
                else
                    Hal.Event.Evt.ICC1_REM
                callBack.onSmartEvent(iccEventCode)
            } else {
                logger.debug("got mag icc but isReadingIcc is false")
                if (readingMag) {
                    logger.debug("staring again to get mag event")
                    pollEvents()
                }
                return
            }

            else -> {
                logger.error("checkEventOutput.output[0] == ${checkEventOutput.output[0]}")
                return
            }
        }

    }

    /**
     * A thread that has finished its single event is no longer alive, so calling a start method
     * again after each event launches the next poll.
     */
    private fun ensureThreadRunning() {
        thread?.apply {
            when {
                isAlive -> {
                    logger.debug("icc and mag already runing ****************************")
                    return
                }
            }
        }
        startThread()
    }

    private fun startThread() {
        thread = Thread(pollTask)
        thread?.start()
    }

    fun startIccReading() {
        readingIcc = true
        ensureThreadRunning()
    }

    fun startMagReading() {
        readingMag = true
        ensureThreadRunning()
    }

    private fun stopThreadIfIdle() {
        if (!readingIcc && !readingMag){
            pinPad.abort()
            thread?.interrupt()
            thread = null
        }
    }
    fun stopIccReading() {
        readingIcc = false
        stopThreadIfIdle()
    }

    fun stopMagReading() {
        readingMag = false
        stopThreadIfIdle()
    }
}
