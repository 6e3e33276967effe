/*
 * Hosts an Android activity that listens for NFC tags and reports its lifecycle and each found tag
 * through one observable shared across the process. On creation it switches on reader mode, or
 * foreground dispatch on older platform versions, and publishes an opened event. Tags arrive
 * through the reader callback or through onNewIntent and are published as found-tag events. Other
 * code can post a finish request on the same observable, which the activity's observer turns into
 * finish(). On destruction the activity turns off tag delivery, stops observing and publishes a
 * stopped event.
 */
package com.sylefen.pwhal.common.defaultimp.nfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.pinpad.R
import java.util.Observable
import java.util.Observer

class NFCConnectionActivity : Activity() {
    /**
     * Held in the companion object so every instance and outside listeners share the same event
     * stream.
     */
    companion object {
        @JvmField
        val events = NfcEventObservable()
    }

    private var nfcAdapter: NfcAdapter? = null
    private var pendingIntent: PendingIntent? = null

    private fun ensurePendingIntent() {
        // Created at most once per activity; the single-top flag makes a tag intent reach this
        // running activity through onNewIntent rather than through a new instance.
        if (pendingIntent != null) return
        pendingIntent = PendingIntent.getActivity(
            /* context = */ applicationContext,
            /* requestCode = */ 0,
            /* intent = */ Intent(
                applicationContext,
                NFCConnectionActivity::class.java
            ).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            /* flags = */ 0
        )
    }

    private fun dispatchTag(tag: Tag) {
        events.setEvent(
            NfcConnectionEvent(
                NfcEventType.FOUND_TAG,
                tag
            )
        )
    }

    private fun enableTagReader() {
        nfcAdapter?.apply {
            // Covers the A, B, F and V tag technologies and skips the platform's NDEF check, so
            // any such tag is handed over as it is.
            val flags =
                NfcAdapter.FLAG_READER_NFC_A or
                        NfcAdapter.FLAG_READER_NFC_B or
                        NfcAdapter.FLAG_READER_NFC_F or
                        NfcAdapter.FLAG_READER_NFC_V or
                        NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                    // Reader mode needs API 19; discovered tags go straight to dispatchTag without
                    // an intent.
                    this.enableReaderMode(
                        this@NFCConnectionActivity,
                        object : NfcAdapter.ReaderCallback {
                            override fun onTagDiscovered(tag: Tag) {
                                this@NFCConnectionActivity.dispatchTag(tag);
                            }
                        },
                        flags, null
                    )
                }

                else -> {
                    // Older devices deliver discovered tags through onNewIntent
                    ensurePendingIntent()
                    this.enableForegroundDispatch(
                        this@NFCConnectionActivity,
                        this@NFCConnectionActivity.pendingIntent,
                        null,
                        null
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nfc_activity)
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        enableTagReader()
        // The opened event is published before this activity's observer is added, so only outside
        // observers see it.
        events.setEvent(
            NfcConnectionEvent(
                NfcEventType.OPENED_NFC_ACTIVITY,
                null
            )
        )
        
        events.addObserver(eventObserver)
    }

    override fun onDestroy() {
        nfcAdapter?.apply {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                    this.disableReaderMode(this@NFCConnectionActivity)
                }

                else -> {
                    this.disableForegroundDispatch(this@NFCConnectionActivity)
                }
            }
        }
        // The observer is removed before the stopped event is published, so the activity never
        // reacts to its own shutdown event.
        events.deleteObserver(eventObserver)
        events.setEvent(
            NfcConnectionEvent(
                NfcEventType.STOPPED_NFC_ACTIVITY,
                null
            )
        )
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply newIntent@{
            action?.apply {
                // Only ACTION_TAG_DISCOVERED intents are handled; any other action, or a null
                // intent, is ignored.
                if (NfcAdapter.ACTION_TAG_DISCOVERED == this) {
                    val tag = this@newIntent.getParcelableExtra<Parcelable>(NfcAdapter.EXTRA_TAG) as Tag
                    dispatchTag(tag)
                }
            }
        }
        
    }

    /**
     * Initialised with the instance before onCreate runs, so it exists when onCreate adds it, and
     * onDestroy removes this same object.
     */
    private val eventObserver = object : Observer {
        override fun update(observable: Observable?, data: Any?) {
            // The observer is only added to NfcEventObservable, so the cast holds. It
            // reads the current event from the observable and ignores data.
            observable as NfcEventObservable
            if (observable.event.eventType == NfcEventType.REQUEST_FINISH_ACTIVITY) {
                finish()
            }
        }
    }

}
