/*
 * Abstract activity base that fixes the creation order for subclasses and adds helpers: status bar
 * tinting, dimming the window behind a popup and restoring it on dismiss, and reading the app's
 * version code.
 */
package com.prinora.jieke.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.prinora.jieke.utils.UIUtils;

/**
 * Base of the screens: onCreate sets getLayoutId() as the content view, then runs initTitle() and
 * initData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initTitle and initData so subclasses can look up its views in
        // both.
        setContentView(getLayoutId());
        initTitle();
        initData();
    }

    public abstract int getLayoutId();

    protected abstract void initTitle();

    protected abstract void initData();

    // 状态栏着色
    public void title_color() {
        UIUtils.setStatusBarColor(this);
    }

    // 弹框时改变背景透明度 (1f = 不透明)
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // alpha applies to the whole activity window: values below 1f dim it, 1f restores full
        // opacity.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    public int getVerCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives version code 0.
            return 0;
        }
    }

    // 弹框关闭时恢复背景透明度
    public class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Undoes the dimming made by backgroundAlpha when the popup closes; attach it with
            // setOnDismissListener.
            backgroundAlpha(1f);
        }
    }
}
