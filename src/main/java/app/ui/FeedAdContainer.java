package app.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that lays out a feed ad: it hands its container view to the ad's layout listener.
 */
public interface FeedAdContainer {
    View getContainerView();

    /**
     * Which views of an ad's layout are its parts (photo, button row, call to action, title, texts, image). The photo
     * is where the ad's own view goes: it is the container that the ad's layout listener is handed.
     */
    class ViewConfig implements FeedAdContainer {
        public final View root;
        public int photoId = View.NO_ID;
        public int buttonRowId = View.NO_ID;
        public int ctaId = View.NO_ID;
        public int titleId = View.NO_ID;
        public int imageId = View.NO_ID;
        public final List<Integer> textIds = new ArrayList<>();

        public ViewConfig(View root) {
            this.root = root;
        }

        public void bindPhoto(int id) {
            photoId = id;
        }

        public void bindButtonRow(int id) {
            buttonRowId = id;
        }

        public void bindCta(int id) {
            ctaId = id;
        }

        public void bindTitle(int id) {
            titleId = id;
        }

        public void bindText(int id) {
            textIds.add(id);
        }

        public void bindImage(int id) {
            imageId = id;
        }

        @Override
        public View getContainerView() {
            View photo = root.findViewById(photoId);
            return photo != null ? photo : root;
        }
    }
}
