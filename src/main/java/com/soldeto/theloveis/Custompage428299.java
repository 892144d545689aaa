/*
 * Presents a web page inside an ActionBarSherlock activity and hands action bar, menu and
 * lifecycle events to shared helper classes. onCreate sets up the action bar and builds the
 * WebView with its chrome, page and download clients and its settings. It then chooses the first
 * page: a bundled asset named by an intent extra, else restored history, else a URL from a string
 * resource. The webView and refreshItem fields are the shared state used by the back key, the
 * refresh item, the progress methods and state saving. Pause and resume are forwarded to the
 * WebView and to CookieSyncManager, which depends on the createInstance call in onCreate.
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

public class Custompage428299 extends SherlockActivity {
	/**
	 * -1 stands for no mode chosen yet; onCreate fills it from ActionBarHelper and onStart
	 * reapplies it on every start.
	 */
	int navigationMode = -1;
	private int cachedId = -1;
	
	/**
	 * Null until onCreateOptionsMenu runs, so the two progress methods do nothing before the menu
	 * exists.
	 */
	private MenuItem refreshItem;
	
	private static ListResolver listResolver = new ListResolver();
	
	boolean primaryFlag = true;
	/**
	 * Consulted only when the menu is built; if it is true then, the spinner is put on the new
	 * refresh item so it is not lost.
	 */
	boolean progressShown = false;
	/**
	 * Applied once in onCreate, so it has to be true before then to matter.
	 */
	boolean geolocationEnabled = false;
	/**
	 * Controls four zoom and viewport settings in onCreate, so they change together.
	 */
	private boolean zoomEnabled = true;
	
    protected final void showProgress(){
    	if (refreshItem != null){
	    	refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
    	}
    }
    
    protected final void hideProgress(){
    	if (refreshItem != null){
    		refreshItem.setActionView(null);
    	}
    }
	
	@Override
	public void onBackPressed(){
		LifecycleHelper.onActivityBackPressed(this);
		super.onBackPressed();
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custompage428299);
        
        // reset navigation
        if (navigationMode == -1){
        	navigationMode = ActionBarHelper.getNavigationMode(this);
        }

        // set actionbar mode
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
			ActionBarHelper.setupActionBar(actionBar, false, listResolver.resolve(this, "list"));
            ActionBarHelper.setupNavigation(this, actionBar, navigationMode);  
        }

        // Needed before onPause and onResume, which call CookieSyncManager.getInstance() and would
        // fail without an instance.
        CookieSyncManager.createInstance(this);
        webView = ((WebView) findViewById(R.id.webView1));
        
        webView.setWebChromeClient(new Page428299ChromeClient(this));
        
		if (geolocationEnabled){
			webView.getSettings().setGeolocationEnabled(true);			
		}        
        
        webView.setWebViewClient(new PageWebViewClient(this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // With package com.soldeto.theloveis this becomes
        // /data/data/com.soldeto.theloveis/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");        
        webView.getSettings().setDomStorageEnabled(true);
        
       // PluginState exists only from API 8, and this test holds only above ECLAIR_MR1 (API 7).
       if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
           webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled); 
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        webView.setDownloadListener(new PageDownloadListener(this));
        
        // Initial navigation
        String navigationPage = "";
        
		Intent intent = getIntent();
		if (intent != null){
			navigationPage = intent.getStringExtra("com.soldeto.theloveis.NAVIGATION_PAGE");
		}
		
        if (navigationPage != null && !navigationPage.equals("")){
        	String url = "file:///android_asset/Custompage428299" + navigationPage;
        	webView.loadUrl(url);
        } else {
        	if (savedInstanceState != null){
        		webView.restoreState(savedInstanceState);
        	} else {
        		webView.loadUrl(getString(R.string.Custompage428299_webview_content));
        	}
        }
        
		// Layout
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.contentLayout);
		LifecycleHelper.attachLayout(this, mainLayout, LayoutMode.NONE);
		
		SessionHelper.start(this);
    }
    
    WebView webView;
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        // Only id 0 yields a dialog from DialogFactory; other ids go to the Activity default,
        // which returns null.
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
		MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.webview_options_menu, menu);

		ActionBarHelper.setupMenu(menuInflater, menu);
		
		// Taken after ActionBarHelper.setupMenu so it comes from the finished menu.
		refreshItem = menu.findItem(R.id.refresh);
		
		if (progressShown){
			showProgress();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
    @Override
    protected void onDestroy(){
    	LifecycleHelper.onActivityDestroy(this); 
    	super.onDestroy();
    }
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // With history, the key moves back one page and is consumed, so onBackPressed is not
	    // triggered for that press; otherwise normal back handling runs.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	    	webView.goBack();
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);    
	}   

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		
	    switch (item.getItemId()) {
	    case R.id.refresh:
	        if (webView != null){
	        	webView.reload();
	        }
	        // Treated as handled even when webView is null, so the press is not passed on.
	        handled = true;
	        break;
	    default:
	    	if (!ActionBarHelper.handleMenuItem(this, item)){
	    		handled = super.onOptionsItemSelected(item);
	    	}else{
	    		handled = true;
	    	}
	    }
		return handled;
	}    
    
    @Override
    protected void onPause(){
    	LifecycleHelper.onActivityPause(this);
    	super.onPause();
        // Done by reflection, so a missing method or an exception inside it is swallowed; cookie
        // syncing stops while paused.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    	super.onPrepareDialog(id, dialog);
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
        // Reverses the order of onPause: the WebView and cookie sync resume before LifecycleHelper
        // is told, while onPause told it first.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    	LifecycleHelper.onActivityResume(this);
    }
    
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
	    // Saved into the same bundle that onCreate restores from, but onCreate uses it only when
	    // no navigation extra is present.
	    super.onSaveInstanceState(outState);
	    // save the WebView state (back/forward list, etc)
	    webView.saveState(outState);
	}
    
    @Override
	protected void onStart() { 
		super.onStart();
		LifecycleHelper.onActivityStart(this);
        ActionBarHelper.setNavigationMode(getSupportActionBar(), navigationMode);
	}
    
    @Override
    protected void onStop(){
    	super.onStop();
    	LifecycleHelper.onActivityStop(this);
    }
    
    /*
     * Calls a no-argument method on webView by reflection, ignoring it if unavailable
     */
	private void invokeWebViewMethod(String methodName) {
		// webView is null before onCreate sets it, and then nothing is called. getMethod finds
		// public methods only and is looked up again on each call.
		if (webView != null){
			java.lang.reflect.Method method;
			try{
				method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			}catch (NoSuchMethodException e){			
			}catch (IllegalAccessException e){			
			}catch (InvocationTargetException e){
			}
		}
    }
}
