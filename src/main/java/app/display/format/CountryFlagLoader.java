package app.display.format;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.brivotec.chat.R;

import e.i.a.c_2;
import e.i.a.n.a_2;
import e.i.a.n.p.q_2;
import e.i.a.r.g_2;
import e.i.a.r.l.j_2;
import e.u.ui.DisplayUtils2;
import app.core.ui.context.AppContextHolder;

public class CountryFlagLoader {
    /**
     * A null view is ignored. icon_country is used both while loading and on error.
     */
    public void loadCountryFlag(String url, ImageView countryFlagView) {
        if (countryFlagView == null) {
            return;
        }
        c_2.x(AppContextHolder.getContext()).x(url).e0(R.drawable.icon_country).m(R.drawable.icon_country).z0(new g_2<Drawable>() {
            @Override
            public boolean e(@Nullable q_2 e, Object model, j_2<Drawable> target, boolean isFirstResource) {
                // Returns false and does nothing else.
                return false;
            }

            @Override
            public boolean f(Drawable resource, Object model, j_2<Drawable> target, a_2 dataSource, boolean isFirstResource) {
                // Fixes the width at 25 dp and keeps the drawable's aspect ratio for the height.
                // For example, a 40x30 drawable at 75 px wide gets 56 px (56.25 truncated).
                ViewGroup.LayoutParams layoutParams = countryFlagView.getLayoutParams();
                layoutParams.width = DisplayUtils2.dp2px(25);
                layoutParams.height = (int) (resource.getIntrinsicHeight() * 1.0 / resource.getIntrinsicWidth() * layoutParams.width);
                countryFlagView.setBackgroundResource(R.drawable.bg_country);
                // Returns false after resizing the view and setting its background.
                return false;
            }
        }).O0(countryFlagView);
    }
}
