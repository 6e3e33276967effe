/*
 * Lets a caller scan a barcode through an on-screen scanner activity and wait for the result
 * synchronously. getCODEData builds launch extras from the format mask and any width or height
 * stored by setCaptureProperty, then starts BarcodeScannerActivity. It then blocks on a
 * CountDownLatch until a local "scanner_intent_start" broadcast delivers format and value, or the
 * timeout passes. The receiver writes scanData and dataFormat, which getData and getDataFormat
 * read, so those report the last call. Calls must not overlap, since each replaces the shared
 * latch and result fields.
 */
package app.pinpad.hal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylefen.pwhal.common.coordinator.Hal;
import com.sylefen.pwhal.common.util.TagLogger;

import app.barcode.format.FormatMapper;
import app.barcode.scanner.BarcodeScannerActivity;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class SmartphoneScanner implements Hal.Scanner {
  private static final String TAG;
  private static final TagLogger logger;
  private final Context context;
  /**
   * Keyed by property number; entries persist across scans until overwritten.
   */
  private final HashMap<Integer, String> captureProperties;
  private String scanData;
  private int dataFormat;
  /**
   * Milliseconds to wait in getCODEData; starts at DEFAULT_TIMEOUT.
   */
  private long timeout;
  private CountDownLatch latch;
  private BroadcastReceiver receiver;

  @Override
  public void initialize() {

  }

  @Override
  public int getFormats() {

    return FormatMapper.getAllFormats();
  }

  @Override
  public int setCaptureProperty(int property, String value) {
    if (value == null) {
      return Hal.Scanner.Companion.getCAP_ERROR();
    } else {
      boolean check = true;
      try{
            // Only checks that the text parses as an int: "12a" or a value past the int range
            // fails, while "-5" passes.
            Integer.parseInt(value);
      }catch(NumberFormatException ex){
        check =false;
      }
      // Only width (1) and height (2) with a numeric value are stored.
      return 1 <= property && 2 >= property && check?
              captureProperties.put(property, value) != null?
                Hal.Scanner.Companion.getCAP_OK():
                Hal.Scanner.Companion.getCAP_OK():
            Hal.Scanner.Companion.getCAP_UNSPROP();
    }
  }

  @Override
  public int getCODEData(int formatMask) throws InterruptedException {
    int status = Hal.Scanner.Companion.getCAP_ERROR();
    // A fresh latch per call keeps a countDown left from an earlier scan from releasing this wait.
    latch = new CountDownLatch(1);
    scanData = "";
    dataFormat = Hal.Scanner.Companion.getCAP_ERROR();
    // The receiver is registered before the activity starts, so a fast result is not missed. It is
    // unregistered on every path out.
    LocalBroadcastManager.getInstance(this.context)
        .registerReceiver(receiver, new IntentFilter("scanner_intent_start"));
    Map idBarcode = buildScanParams(formatMask);
    // A nonzero mask that decodes to no formats returns -1 without starting the scanner.
    if (idBarcode == null) {
      LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.receiver);
      return -1;
    } else {
      int formatInt = Integer.parseInt((String) MapsKt.getValue(idBarcode, "SCAN_FORMATS"));
      // When the decoded formats equal -1 no activity is started, yet the wait below still runs,
      // so the call can block for the full timeout.
      if (formatInt != -1) {
        Intent intent = new Intent(this.context, BarcodeScannerActivity.class);
        Iterator iterator = idBarcode.entrySet().iterator();

        while (iterator.hasNext()) {
          Map.Entry captureProperty = (Map.Entry) iterator.next();
          // Every entry, SCAN_FORMATS included, goes in as an int extra: a SCAN_WIDTH of "650"
          // becomes 650.
          intent.putExtra((String) captureProperty.getKey(), Integer.parseInt((String) captureProperty.getValue()));
        }

        intent.putExtra("FORMAT", formatInt);
        // FLAG_ACTIVITY_NEW_TASK
        intent.setFlags(268435456);
        // Starts the scanner screen without waiting; the result arrives only through the receiver.
        this.context.startActivity(intent);
      } else {
        status = Hal.Scanner.Companion.getCAP_ERROR();
        this.scanData = "";
        this.dataFormat = Hal.Scanner.Companion.getCAP_ERROR();
      }

      // Wait for the scan result; on timeout ask the scanner screen to stop.
      if (!latch.await(timeout, TimeUnit.MILLISECONDS)) {
        Intent stopIntent = new Intent("scanner_intent_end");
        stopIntent.putExtra("isToStop", true);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(stopIntent);
      }

      LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.receiver);
      // status is CAP_ERROR on every path, so the result is CAP_OK only when the receiver stored a
      // format above CAP_ERROR.
      return this.dataFormat > Hal.Scanner.Companion.getCAP_ERROR() ? Hal.Scanner.Companion.getCAP_OK() : status;
    }
  }

  @Override
  public int getDataFormat() {
    // getCODEData resets this to CAP_ERROR at its start, so mid-call it shows the reset value, not
    // the previous scan.
    return dataFormat;
  }

  @Override
  public String getData() {
    return this.scanData;
  }

  private final Map<String, String> buildScanParams(int formatMask) {
    // A mask of 0 skips the empty-formats check below and continues with whatever this string
    // holds.
    String formats = String.valueOf(FormatMapper.decodeFormatMask(formatMask));
    if (formatMask != 0 && formats.isEmpty()) {
      return null;
    } else {
      Map scanParams = new HashMap();
      scanParams.put("SCAN_FORMATS", formats);
      boolean isDefaultDimensions = true;
      Iterator iterator = captureProperties.entrySet().iterator();

      while (iterator.hasNext()) {
        Map.Entry curPair = (Map.Entry) iterator.next();
        Intrinsics.checkExpressionValueIsNotNull(curPair, "it.next()");
        int key = ((Number) curPair.getKey()).intValue();
        String value = (String) curPair.getValue();
        if (key == 1) {
          scanParams.put("SCAN_WIDTH", value);
        } else if (key == 2) {
          scanParams.put("SCAN_HEIGHT", value);
        }

        // Any stored entry clears the flag. If only width 800 is stored, the map gets SCAN_WIDTH
        // 800 and no SCAN_HEIGHT, because the 650 by 150 defaults apply only when nothing is
        // stored.
        isDefaultDimensions = false;
      }

      if (isDefaultDimensions) {
        scanParams.put("SCAN_WIDTH", "650");
        scanParams.put("SCAN_HEIGHT", "150");
      }

      return scanParams;
    }
  }

  public SmartphoneScanner(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.context = context;
    this.captureProperties = new HashMap();
    this.scanData = "";
    this.dataFormat = Hal.Scanner.Companion.getCAP_ERROR();
    this.timeout = Hal.Scanner.Companion.getDEFAULT_TIMEOUT();
    this.latch = new CountDownLatch(1);
    // Counts down even when the intent has no extras, so the waiting call wakes instead of running
    // to its timeout.
    this.receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        SmartphoneScanner scanner = SmartphoneScanner.this;
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        SmartphoneScanner.logger.debug("EventReceived");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
          // Bundle.getInt gives 0 when "BarcodeFormat" is absent, and that 0 is stored as the
          // format.
          int format = bundle.getInt("BarcodeFormat");
          scanner.dataFormat = format;
          String barCode = bundle.getString("barcodeValue");
          // A missing barcode value leaves scanData as the empty string set at the start of the
          // call.
          if (barCode != null) {
            scanner.scanData = barCode;
          }
        }

        scanner.latch.countDown();
      }
    };
  }

  static {
    TAG = SmartphoneScanner.class.getSimpleName();
    logger = new TagLogger(TAG, "Smartphone_Scanner");
  }
}
