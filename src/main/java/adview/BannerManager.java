package adview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import banner.AdRequest;

/** The banner requests of one screen. */
public class BannerManager {
    private final List<AdRequest> requests = new ArrayList<>();

    public AdRequest request(String placement, boolean isDup) {
        AdRequest request = new AdRequest(this, placement, isDup);
        requests.add(request);
        return request;
    }

    /** Shows view as the one banner of its kind (dup or not) among this screen's requests. */
    public void display(View view, boolean isDup) {
        for (AdRequest request : requests) {
            View other = request.getView();
            if (request.isDup() == isDup && other != null && other != view) {
                other.setVisibility(View.GONE);
            }
        }
        view.setVisibility(View.VISIBLE);
    }

    public void recycle() {
        for (AdRequest request : requests) {
            request.recycle();
        }
        requests.clear();
    }
}
