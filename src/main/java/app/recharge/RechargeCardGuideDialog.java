/*
 * Shows a full-screen overlay that redraws a snapshot of a given view at that view's on-screen
 * position, framed by a border image, and closes on any tap on the root. The constructor takes the
 * bitmap, the coordinates and the layout direction before the dialog is created. onCreate then
 * sizes and places the image and the border with ConstraintLayout margins. If no snapshot could be
 * taken, the dialog dismisses itself as soon as it is created.
 */
package app.recharge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.brivotec.chat.R;

import app.core.ui.DisplayUtils;
import app.util2.DialogUtils;

public class RechargeCardGuideDialog extends Dialog {
	public RechargeCardGuideDialog(@NonNull Context context, View view) {
		super(context, R.style.ui_wrap_content_dialog_style);
		if (view != null) {
			// The coordinates are written into the shared location array, which onCreate later
			// uses as the start and top margins.
			view.getLocationOnScreen(location);
			snapshot = captureBitmap(view);
			// Shift the on-screen position up by the status bar height.
			int height = 0;
			int resourceId = getContext().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				height = getContext().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
			}
			// Example: a view at screen y 300 under a 72px status bar ends up with a top margin of
			// 228.
			location[1] -= height;

			// The direction is read here from the source view because onCreate needs it to mirror
			// the x offset.
			isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
		}
	}

	/**
	 * Copies the drawing cache into a new bitmap so the snapshot is kept after the cache is
	 * disabled; returns null when the cache is empty or when any throwable is caught.
	 */
	public final Bitmap captureBitmap(View view) {
		Bitmap rawSnapshot = null;
		try {
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache(true);
			Bitmap drawingCache = view.getDrawingCache();
			if (drawingCache != null) {
				rawSnapshot = Bitmap.createBitmap(drawingCache);
			}
			view.setDrawingCacheEnabled(false);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return rawSnapshot;
	}

	public Bitmap snapshot;
	public ImageView imageView;
	public ImageView borderView;
	public int[] location = {0, 0};

	public boolean isRtl;
	/**
	 * The border reaches borderPadding past the image on each side, but its top moves up only by
	 * borderTopPadding, so it sits 6dp above the image and 10dp below it.
	 */
	public final static int borderPadding = DisplayUtils.dpToPx(8.0f);
	public final static int borderTopPadding = DisplayUtils.dpToPx(6.0f);

	@Override
	public void onAttachedToWindow() {
		// The window is stretched to the whole screen so that margins taken from screen
		// coordinates line up with the snapshot's original position.
		Window win = this.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = DisplayUtils.getScreenWidth();
		lp.height = DisplayUtils.getScreenHeight();
		win.setAttributes(lp);

		super.onAttachedToWindow();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_recharge_card_guide);

		borderView = findViewById(R.id.iv_border);
		imageView = findViewById(R.id.iv_img);
		findViewById(R.id.root_view).setOnClickListener(view -> DialogUtils.dismissDialog(this));

		// Without a snapshot there is nothing to show, so the dialog closes before any layout
		// params are touched.
		if (snapshot == null) {
			DialogUtils.dismissDialog(this);
			return;
		}

		final int width = snapshot.getWidth();
		final int height = snapshot.getHeight();
		// Mirror the horizontal offset for right-to-left layouts.
		if (isRtl) {
			// Example: on a 1080px screen, a view at x 100 that is 200px wide gets a start margin
			// of 780, measured from the right edge.
			location[0] = DisplayUtils.getScreenWidth() - location[0] - width;
		}

		imageView.setImageBitmap(snapshot);
		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
		layoutParams.height = height;
		layoutParams.width = width;
		layoutParams.setMarginStart(location[0]);
		layoutParams.topMargin = location[1];
		imageView.setLayoutParams(layoutParams);


		ConstraintLayout.LayoutParams borderLayoutParams = (ConstraintLayout.LayoutParams) borderView.getLayoutParams();
		borderLayoutParams.height = height + borderPadding * 2;
		borderLayoutParams.width = width + borderPadding * 2;
		borderLayoutParams.setMarginStart(location[0] - borderPadding);
		borderLayoutParams.topMargin = location[1] - borderTopPadding;
		borderView.setLayoutParams(borderLayoutParams);
	}

}
