// Stand-in for the ZBar camera scanner view (a camera device, which can't be had here). The code
// "in front of the camera" is the text of the system property scanner.text: once startCamera()
// runs, the result handler set at that time gets one Result with that text (posted on the main
// looper, dropped if stopCamera() comes first). Nothing is read when the property is unset or
// empty.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultHandler resultHandler;
    private Runnable pendingScan;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        stopCamera();
        final String text = System.getProperty("scanner.text");
        final ResultHandler handler = resultHandler;
        if (text == null || text.isEmpty() || handler == null)
            return;
        pendingScan = new Runnable() {
            @Override
            public void run() {
                pendingScan = null;
                handler.handleResult(new Result(text, BarcodeFormat.QRCODE));
            }
        };
        mainHandler.post(pendingScan);
    }

    public void stopCamera() {
        if (pendingScan != null) {
            mainHandler.removeCallbacks(pendingScan);
            pendingScan = null;
        }
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
