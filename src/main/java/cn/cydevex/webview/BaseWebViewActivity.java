/*
 * Hosts a web page fragment in a FragmentActivity and passes the page callbacks on to a
 * WebPageDelegate that attachWebFragment gets from WebViewManager. Subclasses give the layout and
 * the WebViewParam. onCreate sets the content view, so attachWebFragment must be called after it,
 * and until a delegate exists most callbacks do nothing. The activity also reapplies full-screen
 * padding on configuration changes, passes on permission results, and reports pause and resume to
 * MobclickAgent.
 */
package cn.cydevex.webview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;

import app.util4.ClickGuard;
import app.util4.DeviceUtils;
import app.util4.SystemBarHelper;
import app.util4.WindowUtils;
import app.http.AppInterceptor;
import app.permission.PermissionHelper;

import java.lang.reflect.Method;

public abstract class BaseWebViewActivity extends FragmentActivity implements WebPageDelegate {

    /**
     * Set in onCreate to whether the device is a tablet.
     */
    protected boolean immersive = false;
    public WebPageDelegate delegate;

    public abstract WebViewParam getWebParams();

    public abstract int getLayoutId();

    public void attachWebFragment(int contentResId) {
        if (getWebParams() == null) {
            return;
        }

        // A call that ClickGuard judges a fast repeat does nothing, so no second delegate or
        // fragment transaction is made.
        if (!ClickGuard.isFastClick(this)) {
            if (delegate == null) {
                // The delegate is made once; later calls only show the fragment again if it is
                // hidden.
                delegate = WebViewManager.getInstance().attachFragment(this, contentResId, getWebParams(), "webveiw_fragment_tag");
            }

            WebViewFragment fragment = delegate.getFragment();
            if (fragment != null && fragment.isHidden()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.show(fragment);
                ft.commit();
            }
        }
    }

    @Override
    public void onWebViewReady(BaseWebView webView) {
        // The client comes from the factory given to WebViewManager.setup and is attached before
        // the delegate sees the view.
        WebPageClient client = WebViewManager.getInstance().createClient(this, webView);
        webView.setWebViewHelper(client);
        if (delegate != null) {
            delegate.onWebViewReady(webView);
        }
    }

    @Override
    public void onFullScreenState(boolean isFullScreen) {
        if (delegate == null) return;
        delegate.onFullScreenState(isFullScreen);
    }

    @Override
    public WebPageDelegate createDelegate(FragmentActivity activity, WebViewFragment fragment) {
        return null;
    }

    @Override
    public void onPageInfo(String des, boolean forceLandscape) {
        if (delegate == null) return;
        delegate.onPageInfo(des, forceLandscape);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
       if(delegate != null){
           delegate.onActivityResult(requestCode, resultCode, intent);
       }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getWebParams() != null) {
            // Reapplies the landscape padding for the new configuration whenever params exist;
            // isOrientationCompatible decides whether the full-screen layout applies.
            onFullScreenState(getWebParams().isOrientationCompatible());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setTransparentStatusBar(getWindow());
        SystemBarHelper.INSTANCE.hideSystemBars(this);

        immersive = DeviceUtils.isTablet(this);
        setContentView(getLayoutId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppInterceptor.unregister(this);
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no delegate the key is reported unhandled and the superclass is not called, so the
        // default back behaviour does not run.
        if (delegate == null) return false;

        if (delegate.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Class[] parameterTypes = {Context.class};
            // The static onPause(Context) is looked up and invoked by reflection with a null
            // receiver; any failure is only printed, so no exception leaves onPause from here.
            Method method = MobclickAgent.class.getDeclaredMethod("onPause", parameterTypes);
            method.setAccessible(true);
            method.invoke(null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.getInstance().handleResult(permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Class[] parameterTypes = {Context.class};
            Method method = MobclickAgent.class.getDeclaredMethod("onResume", parameterTypes);
            method.setAccessible(true);
            method.invoke(null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public WebViewFragment getFragment() {
        if (delegate == null) return null;
        return delegate.getFragment();
    }

    @Override
    public void onPageClose() {
        if (delegate == null) return;
        delegate.onPageClose();
    }
}
