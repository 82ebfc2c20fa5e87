/*
 * Binds a language row using the country row layout, showing the name and a selection indicator in
 * place of the flag and arrow.
 */
package e.i0.u0.country;

import android.view.View;
import android.widget.TextView;

import com.syvano.TGLanguage;
import com.syvano.compose.R;

import app.ui.adapter.holder.BaseViewHolder;

public class LanguageViewHolder extends BaseViewHolder<TGLanguage> {
    public final View selectView;
    public final TextView nameView;

    public LanguageViewHolder(View view) {
        super(view);
        view.setBackgroundResource(R.color.color_FAFAFA);
        // INVISIBLE hides the flag and divider but keeps their space, while GONE also drops the
        // arrow's space from the layout.
        findView(R.id.iv_country_flag).setVisibility(View.INVISIBLE);
        findView(R.id.arrow_iv).setVisibility(View.GONE);
        findView(R.id.view_line).setVisibility(View.INVISIBLE);

        selectView = findView(R.id.select_iv);
        selectView.setVisibility(View.VISIBLE);
        nameView = findView(R.id.tv_country_name);
    }

    @Override
    public void attachItem(TGLanguage model, int position) {
        super.attachItem(model, position);
        selectView.setSelected(model.selected);
        nameView.setText(model.name);
    }
}
