/*
 * Loads a country flag from a URL into an ImageView with Glide, showing a generic country icon
 * while loading and on failure. When the image arrives, the view is sized to 25 dp wide, the
 * height follows the image's aspect ratio, and a flag background is added behind it. A null view
 * skips the load entirely.
 */
package app.display.format;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.brivotec.chat.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;

public class CountryFlagLoader {
    public void loadCountryFlag(String url, ImageView countryFlagView) {
        if (countryFlagView == null) {
            return;
        }
        Glide.with(AppContextHolder.getContext()).load(url).placeholder(R.drawable.icon_country).error(R.drawable.icon_country).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on to show the error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                ViewGroup.LayoutParams layoutParams = countryFlagView.getLayoutParams();
                layoutParams.width = DisplayUtils.dp2px(25);
                // Height is the intrinsic height divided by the intrinsic width, times the new
                // width. For example, a 60x40 flag with a width of 50 px gives 40 / 60 * 50 =
                // 33.3, truncated to 33 px. The 1.0 factor keeps the division in floating point,
                // so flags wider than they are tall do not get a height of 0.
                layoutParams.height = (int) (resource.getIntrinsicHeight() * 1.0 / resource.getIntrinsicWidth() * layoutParams.width);
                countryFlagView.setBackgroundResource(R.drawable.bg_country);
                // Returning false lets Glide still place the drawable into the view itself.
                return false;
            }
        }).into(countryFlagView);
    }
}
