/*
 * Lazily builds one shared AppServiceClient, creating it on the first getClient call under a lock
 * on INSTANCE and returning the cached instance afterwards.
 */
package app.provider;

import app.client.AppServiceClient;

import android.content.Context;

public final class ClientHolder {

    public static final ClientHolder INSTANCE = new ClientHolder();

    public AppServiceClient client = null;

    public static AppServiceClient getClient(final Context context) {
        synchronized (INSTANCE) {
            if (INSTANCE.client == null) {
                // Prefers the application context so the long-lived cached client avoids keeping a
                // short-lived context; falls back to the given context when it returns null.
                final Context applicationContext =
                        context.getApplicationContext() != null
                                ? context.getApplicationContext()
                                : context;
                INSTANCE.client = new AppServiceClient(applicationContext, 18);
            }
            return INSTANCE.client;
        }
    }
}
