/*
 * Stand-in for the application base class of the CandyBar dashboard library that the app is built
 * on; no registry serves it. It holds only the members that the app calls: onCreate takes the
 * dashboard configuration from onInit() and keeps it, as the library would.
 */
package candybar.lib.applications;

import android.app.Application;

public abstract class CandyBarApplication extends Application {

    /** The configuration that onCreate took from onInit(). */
    public Configuration configuration;

    public abstract void citrus();

    public abstract Configuration onInit();

    @Override
    public void onCreate() {
        super.onCreate();
        configuration = onInit();
    }

    /** Dashboard configuration; each setter keeps what it is given. */
    public static class Configuration {
        public boolean a;
        public boolean b;
        public boolean c;
        public NavigationIcon navigationIcon;
        public OtherApp[] otherApps;

        public void A(final boolean value) { a = value; }

        public void B(final boolean value) { b = value; }

        public void C(final boolean value) { c = value; }

        public void setNavigationIcon(final NavigationIcon value) { navigationIcon = value; }

        public void setOtherApps(final OtherApp[] value) { otherApps = value; }
    }

    public enum NavigationIcon { STYLE_4 }

    /** One entry of the dashboard's other apps: icon name, title, description and link. */
    public static class OtherApp {
        public final String icon;
        public final String title;
        public final String description;
        public final String url;

        public OtherApp(final String icon, final String title, final String description, final String url) {
            this.icon = icon;
            this.title = title;
            this.description = description;
            this.url = url;
        }
    }
}
