package cyvinix.iconpack.selenenoir.applications;

import v1.b_2;

public class CandyBar extends b_2
{
    @Override
    public void citrus() {
    }

    @Override
    public a_2 d() {
        // A new instance is built on every call, so changes a caller makes never carry into the
        // next call.
        final a_2 settings = new a_2();
        settings.A(true);
        settings.B(true);
        settings.C(true);
        settings.D(d_2.STYLE_4);
        // The two entries are passed in the order written here.
        settings.E(new f_2[] {
                new f_2("selene", "Selene", "Original white version", "https://play.google.com/store/apps/details?id=com.example.iconpack.white"),
                new f_2("about_image", "Developer Page", "Check out our other apps", "https://play.google.com/store/apps/dev?id=0000000000000000000")
        });
        return settings;
    }
}
