/*
 * Shows one app page in a WebView hosted by an ActionBarSherlock activity, with action-bar
 * navigation and a refresh menu item. onCreate configures the WebView and loads a bundled asset
 * named by an intent extra, else the state saved by onSaveInstanceState, else a URL from a string
 * resource. Lifecycle callbacks forward each stage to LifecycleHelper and pause or resume the
 * WebView and cookie syncing along with the activity.
 */
package com.soldeto.theloveis;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage430900 extends SherlockActivity {

    private static ListResolver listResolver = new ListResolver();

    /**
     * Null until onCreateOptionsMenu runs; showLoading and hideLoading do nothing while it is
     * null.
     */
    private MenuItem refreshItem;

    /**
     * -1 means unset: onCreate fills it from ActionBarHelper only in that case, and onStart
     * reapplies it on every start.
     */
    int navigationMode = -1;

    private int pendingIndex = -1;

    boolean keepAlive = true;

    /**
     * Read only when the menu is created: if true, the refresh item shows progress at once.
     */
    boolean showLoadingOnMenu = false;

    @Override
    public void onBackPressed() {
        LifecycleHelper.onActivityBackPressed(this);
        super.onBackPressed();
    }

    WebView webView;

    /**
     * Read only in onCreate, so later changes do not affect the current WebView.
     */
    boolean geolocationEnabled = false;

    /**
     * One flag drives all four zoom and viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custompage430900);
        if (navigationMode == -1) {
            navigationMode = ActionBarHelper.getNavigationMode(this);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setupActionBar(actionBar, false, listResolver.resolve(this, "list"));
            ActionBarHelper.setupNavigation(this, actionBar, navigationMode);
        }
        // Must precede the CookieSyncManager.getInstance() calls in onPause and onResume.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient430900(this));
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings()
                .setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath(
                "/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);        

        // ECLAIR_MR1 is API 7, so plugins are switched on from API 8 up, where setPluginState
        // exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);  
        
        webView.setDownloadListener(new PageDownloadListener(this));
        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent
                    .getStringExtra("com.soldeto.theloveis.NAVIGATION_PAGE");
        }
        if (navigationPage != null && !navigationPage.equals("")) {
            String navigationUrl = "file:///android_asset/Custompage430900" + navigationPage;
            webView.loadUrl(navigationUrl);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Custompage430900_webview_content));
        }
        LifecycleHelper.attachLayout(this, (LinearLayout) findViewById(R.id.contentLayout),
                LayoutMode.NONE);
        SessionHelper.start(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        // Only id 0 is built here, by DialogFactory; other ids get the default, which returns
        // null.
        case 0:
            dialog = DialogFactory.createDialog(this);
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        ActionBarHelper.setupMenu(inflater, menu);
        refreshItem = menu.findItem(R.id.refresh);
        if (showLoadingOnMenu) {
            showLoading();
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected void onDestroy() {
        LifecycleHelper.onActivityDestroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back walks the WebView's history first and consumes the key; the default handling runs
        // only when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true, so refresh reports the item handled even while webView is null.
        boolean returnValue = true;
        int itemId = item.getItemId();
        switch (itemId) {
        case R.id.refresh:
            if (webView != null) {
                webView.reload();
            }
            break;
        default:
            // The framework sees only the items that ActionBarHelper reports as unhandled.
            if (!ActionBarHelper.handleMenuItem(this, item)) {
                returnValue = super.onOptionsItemSelected(item);
            }
            break;
        }
        return returnValue;
    }    

    /**
     * Calls a no-argument WebView method by name through reflection, so it compiles and runs even
     * where that method is absent; a lookup or invocation error skips the call, as does a null
     * webView.
     */
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException ex) {
            } catch (IllegalAccessException ie) {
            } catch (InvocationTargetException te) {
            }
        }
    }

    @Override
    protected void onPause() {
        LifecycleHelper.onActivityPause(this);
        super.onPause();
        // The WebView pause follows the activity's own pause; onResume restarts both in the same
        // order.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        LifecycleHelper.onActivityResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView history saved here is restored in onCreate only when no navigation extra is
        // given.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleHelper.onActivityStart(this);
        ActionBarHelper.setNavigationMode(getSupportActionBar(), navigationMode);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleHelper.onActivityStop(this);
    }

    /**
     * Swaps the refresh icon for an indeterminate progress view; hideLoading clears it again.
     */
    protected final void showLoading() {
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    protected final void hideLoading() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
    }

}
