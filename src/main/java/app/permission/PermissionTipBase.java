/*
 * Base for permission tips that hold at most one PermissionDialog, built from the subclass's
 * getTipMessage text; show replaces any open dialog, update forwards state to it, and dismiss
 * closes and releases it.
 */
package app.permission;

import android.app.Activity;
import android.view.View;

import app.dialog.PermissionDialog;

/**
 * 权限提示的基类，负责提示弹窗的显示、更新和关闭
 */
public abstract class PermissionTipBase implements PermissionHelper.TipCallback{
    protected PermissionDialog dialog;

    public abstract String getTipMessage();

    @Override
    public void update(boolean toGray, boolean isFoucus) {
        if(dialog != null) {
            dialog.updateState(toGray, isFoucus);
        }
    }

    @Override
    public void show(Activity activity, View.OnClickListener listener) {
        // Closing the previous dialog first keeps a repeated show from leaving an older one on
        // screen.
        if(dialog != null) {
            dialog.dismiss();
        }
        dialog = new PermissionDialog(getTipMessage());
        dialog.show(activity, listener);

    }

    @Override
    public void dismiss() {
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
}
