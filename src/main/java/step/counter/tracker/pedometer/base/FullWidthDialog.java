/*
 * Dialog using FullWidthDialogTheme. Its window spans the screen width, takes the height of its
 * content and sets FLAG_FULLSCREEN to hide the status bar. The window's current attributes are
 * copied first, so only width and height change. It then tries to color the status bar of its
 * owner activity.
 */
package step.counter.tracker.pedometer.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import step.counter.tracker.pedometer.R;
import step.counter.tracker.pedometer.StatusBarUtil;

public class FullWidthDialog extends Dialog{
    public FullWidthDialog(@NonNull Context context) {
        super(context, R.style.FullWidthDialogTheme);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        Window window = getWindow();

        wmlp.copyFrom(window.getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wmlp);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        StatusBarUtil.setStatusBarColor(getOwnerActivity(), R.color.light_blue_300);
    }
}
