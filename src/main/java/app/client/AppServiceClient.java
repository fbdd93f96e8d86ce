/*
 * Keeps the Android context and an integer version in final fields, set once by the constructor
 * and never changed afterwards.
 */
package app.client;

import android.content.Context;

/**
 * The app's shared service client; ClientHolder builds one and hands it out.
 */
public final class AppServiceClient {

    public final Context context;

    public final int version;

    public AppServiceClient(final Context context, final int version) {
        this.context = context;
        this.version = version;
    }
}
