/*
 * Supplies the app's startup settings by extending the CandyBar application base: onInit builds
 * one Configuration, turns on three flags, picks navigation icon style 4 and lists two other apps,
 * while citrus is overridden to do nothing.
 */
package cyvinix.iconpack.selenenoir.applications;

import candybar.lib.applications.CandyBarApplication;

public class CandyBar extends CandyBarApplication
{
    @Override
    public void citrus() {
    }

    @Override
    public Configuration onInit() {
        final Configuration settings = new Configuration();
        settings.A(true);
        settings.B(true);
        settings.C(true);
        settings.setNavigationIcon(NavigationIcon.STYLE_4);
        // Holds two OtherApp entries, each built from four strings.
        settings.setOtherApps(new OtherApp[] {
                new OtherApp("selene", "Selene", "Original white version", "https://play.google.com/store/apps/details?id=com.example.iconpack.white"),
                new OtherApp("about_image", "Developer Page", "Check out our other apps", "https://play.google.com/store/apps/dev?id=0000000000000000000")
        });
        return settings;
    }
}
