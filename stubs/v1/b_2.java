/*
 * Stand-in for the application base class of the dashboard library that the app is built on; no
 * registry serves it. It holds only the members that the app calls: onCreate takes the dashboard
 * configuration from d() and keeps it, as the library would.
 */
package v1;

import android.app.Application;

public abstract class b_2 extends Application {

    /** The configuration that onCreate took from d(). */
    public a_2 configuration;

    public abstract void citrus();

    public abstract a_2 d();

    @Override
    public void onCreate() {
        super.onCreate();
        configuration = d();
    }

    /** Dashboard configuration; each setter keeps what it is given. */
    public static class a_2 {
        public boolean a;
        public boolean b;
        public boolean c;
        public d_2 style;
        public f_2[] entries;

        public void A(final boolean value) { a = value; }

        public void B(final boolean value) { b = value; }

        public void C(final boolean value) { c = value; }

        public void D(final d_2 value) { style = value; }

        public void E(final f_2[] value) { entries = value; }
    }

    public enum d_2 { STYLE_4 }

    /** One dashboard entry: image name, title, description and link. */
    public static class f_2 {
        public final String image;
        public final String title;
        public final String description;
        public final String url;

        public f_2(final String image, final String title, final String description, final String url) {
            this.image = image;
            this.title = title;
            this.description = description;
            this.url = url;
        }
    }
}
