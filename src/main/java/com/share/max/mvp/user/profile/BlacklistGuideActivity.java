/*
 * Shows a two-step guide with one image and one caption per step. A boolean extra switches the
 * title, the second image and both captions between the blacklist and comment-ban versions. Both
 * images are sized from the screen width at a fixed aspect ratio and loaded with Glide with
 * caching turned off. The effective language is applied to the base context and again before
 * portrait orientation is set.
 */
package com.share.max.mvp.user.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.share.max.R;
import com.syvano.activity.BaseActivity;

import e.u.ui.LocaleHelper;
import device.info.DimensionUtils;
import app.userconfig.LanguageManager;

public class BlacklistGuideActivity extends BaseActivity {

    public static void start(Context context, boolean isProhibitComments) {
        Intent intent = new Intent(context, BlacklistGuideActivity.class);
        // The extra key here is "isProhibitComments", which initWidgets reads back with a default
        // of false.
        intent.putExtra("isProhibitComments", isProhibitComments);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blacklist_guide;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase, LanguageManager.getInstance().getEffectiveLanguage()));
    }

    @Override
    public void initWidgets() {
        boolean isProhibitComments = getIntent().getBooleanExtra("isProhibitComments",false);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getText(isProhibitComments ? R.string.comment_banned : R.string.blacklist));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView iv1 = findViewById(R.id.iv_step1);
        ImageView iv2 = findViewById(R.id.iv_step2);
        // The screen width minus 33dp of margin on each side.
        int width = DimensionUtils.getScreenWidth(this) - DimensionUtils.dpToPx(33*2);
        // keep the guide images at a 292:196 aspect ratio
        int heigh = DimensionUtils.dpToPx(196) * width / DimensionUtils.dpToPx(292);
        // A single LayoutParams object is given to both images, so they always share one size.
        ViewGroup.LayoutParams params = iv1.getLayoutParams();
        params.width = width;
        params.height = heigh;
        iv1.setLayoutParams(params);
        iv2.setLayoutParams(params);
        // Both loads skip the disk and memory caches, so the drawables are decoded anew on every
        // load.
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.skipMemoryCache(true);
        Glide.with(this)
                .load(R.drawable.step1_black_guide)
                .apply(options)
                .into(iv1);
        // Only the second step's image differs between modes; step one shows the same image in
        // both.
        int drawableId = isProhibitComments ? R.drawable.step2_comment_guide : R.drawable.step2_black_guide;
        Glide.with(this)
                .load(drawableId)
                .apply(options)
                .into(iv2);

        TextView tvStep1 = findViewById(R.id.tv_step1);
        TextView tvStep2 = findViewById(R.id.tv_step2);
        tvStep1.setText(getResources().getString(isProhibitComments ? R.string.step1_comment_guide : R.string.step1_blacklist_guide));
        tvStep2.setText(getResources().getString(isProhibitComments ? R.string.step2_comment_guide : R.string.step2_blacklist_guide));
    }

    @Override
    public void setPortraitOrientation() {
        // The effective language is applied to this activity before the superclass handles
        // orientation.
        LocaleHelper.applyLocale(this, LanguageManager.getInstance().getEffectiveLanguage());
        super.setPortraitOrientation();
    }
}
