/*
 * Callback that delivers one barcode String to its single method, onRefreshBarcode.
 */
package com.ak.app.lpq.interfaces;

public interface  EarnDoughBarcodeListener {
     void onRefreshBarcode(String barcode);
}
