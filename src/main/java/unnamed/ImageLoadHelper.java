package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Loads images by URL into views, through Glide.
 */
public class ImageLoadHelper {

    private static final ImageLoadHelper INSTANCE = new ImageLoadHelper();

    public static ImageLoadHelper getInstance() {
        return INSTANCE;
    }

    public Request load(String url) {
        return new Request(url);
    }

    /** One load: the URL, a circle crop or not, the picture shown until it arrives. */
    public static class Request {
        private final String url;
        private boolean circle;
        private int placeholder;

        Request(String url) {
            this.url = url;
        }

        public Request circle(boolean circle) {
            this.circle = circle;
            return this;
        }

        public Request placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public void into(ImageView view) {
            RequestBuilder<?> builder = Glide.with(view).load(url).placeholder(placeholder);
            (circle ? builder.circleCrop() : builder).into(view);
        }
    }
}
