package stubs.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * Stand-in for the phone's camera sensor (a device): it turns an image that a test or a run gives
 * it into one preview frame, in the camera's preview size and its NV21 format, and delivers it to
 * the camera's preview callback.
 */
public final class CameraStandIn {

    private CameraStandIn() {
    }

    public static void show(Bitmap image, Camera camera, Camera.PreviewCallback callback) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[(y * image.getHeight() / height) * image.getWidth() + x * image.getWidth() / width];
                int red = (pixel >> 16) & 0xFF;
                int green = (pixel >> 8) & 0xFF;
                int blue = pixel & 0xFF;
                frame[y * width + x] = (byte) ((299 * red + 587 * green + 114 * blue) / 1000);
            }
        }
        // Chroma fixed at 128 makes every frame grey, unlike a real camera's colour preview.
        for (int i = width * height; i < frame.length; i++) {
            frame[i] = (byte) 128;
        }
        callback.onPreviewFrame(frame, camera);
    }
}
