package app.uri;

import android.net.Uri;

/**
 * Abstract, so this class itself cannot be instantiated; holds shared constants.
 */
public abstract class UriConstants {

    public static final int DEFAULT_CODE = 0x00000000;

    static {
        // Parsed once at class load; the results are not kept.
        Uri.parse("*");
        Uri.parse("");
    }
}
