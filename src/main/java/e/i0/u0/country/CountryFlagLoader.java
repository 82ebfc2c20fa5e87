/*
 * Loads a country's flag image from its URL into an ImageView with Glide, showing a default
 * country icon while loading and on failure. Once the image arrives, the view is resized to 25 dp
 * wide, with the height following the image's aspect ratio, and a frame background is applied.
 */
package e.i0.u0.country;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syvano.TGCountry;
import com.syvano.compose.R;

import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;

public class CountryFlagLoader {
    /**
     * Does nothing for a null view. For a null country or an empty flag URL, cancels any
     * earlier load into the view and clears the image it showed before.
     */
    public void loadFlag(TGCountry country, ImageView view) {
        if (country == null || TextUtils.isEmpty(country.getFlagUrl()) || view == null) {
            if (view != null) {
                Glide.with(AppContextHolder.getAppContext()).clear(view);
            }
            return;
        }
        // Glide is bound to the application context rather than the view's screen, so the load
        // follows the application lifecycle, not an activity's.
        Glide.with(AppContextHolder.getAppContext()).load(country.getFlagUrl())
                .placeholder(R.drawable.icon_country)
                .error(R.drawable.icon_country)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                     Object model,
                                     Target<Drawable> target,
                                     boolean isFirstResource) {
                        // Returning false lets Glide show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable,
                                     Object model,
                                     Target<Drawable> target,
                                     DataSource dataSource,
                                     boolean isFirstResource) {
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = DisplayUtils.dpToPx(25.0F);
                        // For a 60x40 image at 2x density, the width is 50 px and the height is
                        // 40/60*50 = 33.3, truncated to 33.
                        int realHeight = (int) ((drawable.getIntrinsicHeight() / (double) drawable.getIntrinsicWidth()) * params.width);
                        params.height = realHeight;
                        view.setBackgroundResource(R.drawable.bg_country_frame);
                        // Returning false lets Glide still put the drawable into the view.
                        return false;
                    }
                })
                .into(view);
    }
}
