/*
 * Full-screen update dialog that shows a clickable image above a download progress area. Its view
 * fields are looked up in onCreate, so reset, showSize and updateProgress work only after the
 * dialog has been created. The image and click listener must be supplied before that point,
 * because onCreate reads them only once.
 */
package app.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivotec.app.updater.R;

public class UpdateDialog extends Dialog {

  public ProgressBar progressBar;
  public TextView statusText;
  public TextView sizeText;
  public TextView progressText;
  public ViewGroup progressLayout;
  public View.OnClickListener clickListener;
  public Bitmap image;

  public UpdateDialog(Context context, Bitmap image) {
    super(context, R.style.app_update_dialog_style);
    this.image = image;
  }

  /**
   * showSize always makes the progress area visible, so hiding the area has to come after that
   * call.
   */
  public void reset() {
    showSize(0);
    progressBar.setProgress(0);
    progressText.setText("");
    progressLayout.setVisibility(View.GONE);
  }

  public void showSize(int totalSize) {
    if (totalSize > 0) {
      // Integer division by 1024 comes first, then float division by 1024: 5,767,168 bytes gives
      // 5632, which formats as 5.50M.
      sizeText.setText(String.format("%.2fM", totalSize / 1024 / 1024f));
    } else {
      sizeText.setText("");
    }

    progressLayout.setVisibility(View.VISIBLE);
  }

  public UpdateDialog setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    return this;
  }

  public void updateProgress(int p) {
    progressBar.setProgress(p);
    progressText.setText(p + "%");
    // At 100 or above the status text switches to the downloaded message; lower values leave the
    // status text unchanged.
    if (p >= 100) {
      statusText.setText(R.string.app_update_downloaded);
    }
  }
  
  /**
   * Stretches the window to match its parent in both directions once it is attached, so the dialog
   * covers the whole screen.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(params);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.app_update_dialog);
    ImageView imageView = findViewById(R.id.update_imageview);
    imageView.setImageBitmap(image);
    imageView.setOnClickListener(clickListener);

    progressLayout = findViewById(R.id.progress_layout);
    statusText = findViewById(R.id.download_status_tv);
    sizeText = findViewById(R.id.total_size_tv);
    progressBar = findViewById(R.id.progress_bar);
    progressText = findViewById(R.id.progress_tv);
  }
}
