/*
 * Paints a service's palette tile in a SimpleDraweeView.
 */
package co.touchlab.inputmethod.latin.monkey;

import android.content.Context;
import android.graphics.Color;

import co.touchlab.inputmethod.latin.monkey.model.RServiceItem;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageUtils {

    /**
     * Shows the service's icon on its color; one without a color shows on gray.
     */
    public static void showColoredImage(SimpleDraweeView view, RServiceItem service) {
        Context context = view.getContext();
        // parseColor throws on a string it cannot read, such as one without the leading #.
        view.setBackgroundColor(service.getColor() == null ? Color.GRAY : Color.parseColor(service.getColor()));
        // getIdentifier returns 0 when the name matches no drawable, and the tile then shows no
        // image, as it does for a null name.
        int imageId = service.getImage() == null ? 0 : context.getResources().getIdentifier(
                service.getImage(), "drawable", context.getPackageName());
        view.setImageURI(imageId == 0 ? null : "res:///" + imageId);
    }
}
