/*
 * Binds a volume control panel rooted at a ConstraintLayout: a constraint Group, plus an icon and
 * an AppCompatSeekBar each for call volume and media volume. bind finds five children by ID and
 * throws naming the first missing one. The root is stored twice, as root and container, and both
 * are the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class VolumeControlBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Group volumeGroup;

  @NonNull
  public final ImageView callVolumeIcon;

  @NonNull
  public final ImageView mediaVolumeIcon;

  @NonNull
  public final AppCompatSeekBar callVolumeBar;

  @NonNull
  public final AppCompatSeekBar mediaVolumeBar;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Call and media views share types. Swapping callVolumeBar and mediaVolumeBar in a call still
   * compiles but wires each bar to the other's field.
   */
  public VolumeControlBinding(@NonNull ConstraintLayout root, @NonNull Group volumeGroup,
      @NonNull ImageView callVolumeIcon, @NonNull ImageView mediaVolumeIcon,
      @NonNull AppCompatSeekBar callVolumeBar, @NonNull AppCompatSeekBar mediaVolumeBar,
      @NonNull ConstraintLayout container) {
    this.root = root;
    this.volumeGroup = volumeGroup;
    this.callVolumeIcon = callVolumeIcon;
    this.mediaVolumeIcon = mediaVolumeIcon;
    this.callVolumeBar = callVolumeBar;
    this.mediaVolumeBar = mediaVolumeBar;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VolumeControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // group_volume_media is a Group, which in ConstraintLayout sets visibility for its
      // referenced views together. Here only its presence is checked.
      id = R.id.group_volume_media;
      Group volumeGroup = rootView.findViewById(id);
      if (volumeGroup == null) {
        break missingId;
      }

      id = R.id.iv_volume_call;
      ImageView callVolumeIcon = rootView.findViewById(id);
      if (callVolumeIcon == null) {
        break missingId;
      }

      id = R.id.iv_volume_media;
      ImageView mediaVolumeIcon = rootView.findViewById(id);
      if (mediaVolumeIcon == null) {
        break missingId;
      }

      id = R.id.sb_volume_call;
      AppCompatSeekBar callVolumeBar = rootView.findViewById(id);
      if (callVolumeBar == null) {
        break missingId;
      }

      id = R.id.sb_volume_media;
      AppCompatSeekBar mediaVolumeBar = rootView.findViewById(id);
      if (mediaVolumeBar == null) {
        break missingId;
      }

      // Cast after all five lookups succeed. No null check is needed, since rootView is non-null.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new VolumeControlBinding((ConstraintLayout) rootView, volumeGroup, callVolumeIcon, mediaVolumeIcon, callVolumeBar, mediaVolumeBar, container);
    }
    // Reached only by a break, so id is the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
