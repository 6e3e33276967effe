/*
 * Reads camera preview frames and tries to decode a barcode in each one with ZXing, limited to the
 * formats the launching intent names. onCreate builds the format map and the reader's hints, then
 * registers the stop receiver. onResume opens the camera and makes this activity its preview
 * callback, and onPause releases the camera. The first frame that decodes is broadcast and ends
 * the activity.
 */
package app.barcode.scanner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import app.barcode.format.FormatMapper;

/**
 * Reads a barcode from the camera's preview frames. The code found is broadcast locally as
 * "scanner_intent_start" (its format bit in "BarcodeFormat", its text in "barcodeValue"); a
 * "scanner_intent_end" broadcast with "isToStop" ends the scan.
 */
public class BarcodeScannerActivity extends Activity implements Camera.PreviewCallback {

    /**
     * Shared by every frame. Its hints are set once in onCreate, and its state is reset after each
     * decode attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Maps each ZXing format to its scanner bit. It gives the hint set and maps a result back to
     * its bit.
     */
    private Map<com.google.zxing.BarcodeFormat, Integer> formats;
    private Camera camera;

    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isToStop", false)) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, every format is selected. A mask holding only the QR bit gives a
        // one-entry map.
        formats = FormatMapper.formatsOf(getIntent().getIntExtra("SCAN_FORMATS", FormatMapper.getAllFormats()));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats.keySet());
        reader.setHints(hints);
        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("scanner_intent_end"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        // Clearing the callback first keeps onPreviewFrame from running on the camera after it is
        // released.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        super.onDestroy();
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            // No code in this frame, so wait for the next one.
            return;
        } finally {
            reader.reset();
        }
        Intent found = new Intent("scanner_intent_start");
        found.putExtra("BarcodeFormat", formats.get(result.getBarcodeFormat()));
        found.putExtra("barcodeValue", result.getText());
        LocalBroadcastManager.getInstance(this).sendBroadcast(found);
        // Ends after the first result, so each launch reports one code.
        finish();
    }
}
