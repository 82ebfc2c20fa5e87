/*
 * Full-screen dialog with one switch row per game permission (location, record, user info, save to
 * photo album, camera) that reports the user's toggles to a settings handle. Every row starts
 * hidden. applyPermissions reveals only the permissions in its map and sets their switches, while
 * setPermissionChecked changes a switch without changing its row's visibility. A switch click
 * calls changePermission on the handle with the switch's new state; the back icon only dismisses
 * the dialog.
 */
package app.game;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.cocos.game.CocosGameHandle;
import com.cocos.lib.R;

import java.util.Map;

/**
 * 授权弹窗
 */
public class AuthorizationDialog extends Dialog implements View.OnClickListener {

    public CheckBox locationSwitch;
    public RelativeLayout locationLayout;
    public CheckBox recordSwitch;
    public RelativeLayout recordLayout;
    public CheckBox userInfoSwitch;
    public RelativeLayout userInfoLayout;
    public CheckBox saveSwitch;
    public RelativeLayout saveLayout;
    public CheckBox cameraSwitch;
    public RelativeLayout cameraLayout;

    /**
     * Receives toggle changes; when null, clicks change only the checkbox and nothing is reported.
     */
    public CocosGameHandle.GameAuthoritySettingHandle settingHandle;

    public AuthorizationDialog(@NonNull Context context, CocosGameHandle.GameAuthoritySettingHandle settingHandle) {
        super(context, R.style.dialog_fullscreen);
        setContentView(R.layout.vs_runtime_dialog_auth);
        this.settingHandle = settingHandle;

        locationLayout = findViewById(R.id.rl_location);
        recordLayout = findViewById(R.id.rl_record);
        userInfoLayout = findViewById(R.id.rl_user_info);
        saveLayout = findViewById(R.id.rl_save);
        cameraLayout = findViewById(R.id.rl_camera);
        // All rows are hidden so that only permissions later passed to applyPermissions appear.
        locationLayout.setVisibility(View.GONE);
        recordLayout.setVisibility(View.GONE);
        userInfoLayout.setVisibility(View.GONE);
        saveLayout.setVisibility(View.GONE);
        cameraLayout.setVisibility(View.GONE);

        locationSwitch = findViewById(R.id.switch_location);
        recordSwitch = findViewById(R.id.switch_record);
        userInfoSwitch = findViewById(R.id.switch_user_info);
        saveSwitch = findViewById(R.id.switch_save);
        cameraSwitch = findViewById(R.id.switch_camera);

        locationSwitch.setOnClickListener(this);
        recordSwitch.setOnClickListener(this);
        userInfoSwitch.setOnClickListener(this);
        saveSwitch.setOnClickListener(this);
        cameraSwitch.setOnClickListener(this);

        // Back only closes the dialog; switch states already reported stay as they are.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets a switch's state without revealing its row, so a hidden permission stays hidden.
     * Permissions other than the five handled cases leave checkBox null and are ignored.
     */
    public void setPermissionChecked(CocosGameHandle.Permission permission, boolean checked) {
        CheckBox checkBox = null;
        switch (permission) {
            case LOCATION:
                checkBox = locationSwitch;
                break;
            case RECORD:
                checkBox = recordSwitch;
                break;
            case USER_INFO:
                checkBox = userInfoSwitch;
                break;
            case CAMERA:
                checkBox = cameraSwitch;
                break;
            case WRITE_PHOTOS_ALBUM:
                checkBox = saveSwitch;
                break;
        }
        if (null != checkBox) {
            checkBox.setChecked(checked);
        }
    }

    /**
     * Reveals the row of each permission in the map and sets its switch to the mapped value. Rows
     * of permissions absent from the map keep their current visibility.
     */
    public void applyPermissions(Map<CocosGameHandle.Permission, Boolean> permissions) {
        Boolean permit;
        RelativeLayout layout;
        CheckBox checkBox;
        for (CocosGameHandle.Permission permission : permissions.keySet()) {
            // Values must be non-null, because each is unboxed into showPermissionRow's boolean
            // parameter.
            permit = permissions.get(permission);
            switch (permission) {
                case USER_INFO:
                    layout = userInfoLayout;
                    checkBox = userInfoSwitch;
                    break;
                case RECORD:
                    layout = recordLayout;
                    checkBox = recordSwitch;
                    break;
                case LOCATION:
                    layout = locationLayout;
                    checkBox = locationSwitch;
                    break;
                case CAMERA:
                    layout = cameraLayout;
                    checkBox = cameraSwitch;
                    break;
                case WRITE_PHOTOS_ALBUM:
                    layout = saveLayout;
                    checkBox = saveSwitch;
                    break;
                // Permissions without a row here are skipped rather than shown.
                default:
                    continue;
            }
            showPermissionRow(permit, layout, checkBox);
        }
    }

    public final void showPermissionRow(boolean permit, RelativeLayout layout, CheckBox checkBox) {
        layout.setVisibility(View.VISIBLE);
        checkBox.setChecked(permit);
    }

    @Override
    public void onClick(View v) {
        // With no handle there is nowhere to report the change, so the click only toggles the box.
        if (null == settingHandle) {
           return;
        }
        CocosGameHandle.Permission permission;
        boolean checked;
        int id = v.getId();
        if (id == R.id.switch_location) {
            permission = CocosGameHandle.Permission.LOCATION;
            // A CheckBox toggles itself before its click listener runs, so isChecked already holds
            // the new state.
            checked = locationSwitch.isChecked();
        } else if (id == R.id.switch_record) {
            permission = CocosGameHandle.Permission.RECORD;
            checked = recordSwitch.isChecked();
        } else if (id == R.id.switch_user_info) {
            permission = CocosGameHandle.Permission.USER_INFO;
            checked = userInfoSwitch.isChecked();
        } else if (id == R.id.switch_save) {
            permission = CocosGameHandle.Permission.WRITE_PHOTOS_ALBUM;
            checked = saveSwitch.isChecked();
        } else if (id == R.id.switch_camera) {
            permission = CocosGameHandle.Permission.CAMERA;
            checked = cameraSwitch.isChecked();
        } else {
            // Clicks from any other view are not permission changes.
            return;
        }
        settingHandle.changePermission(permission, checked);
    }
}
