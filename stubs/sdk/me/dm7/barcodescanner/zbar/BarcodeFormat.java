// Stand-in for the ZBar scanner library's BarcodeFormat: the kind of code a Result was read from.
package me.dm7.barcodescanner.zbar;

public class BarcodeFormat {

    static final BarcodeFormat QRCODE = new BarcodeFormat("QRCODE");

    private final String name;

    private BarcodeFormat(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
