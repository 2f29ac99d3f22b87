package unnamed;

import java.util.ArrayList;

/** The banner images of the live-TV home (the screen builds it but shows no banner). */
public final class BannerAdapter {
    public final ArrayList<String> urls;

    public BannerAdapter(ArrayList<String> urls) {
        this.urls = urls;
    }
}
