/*
 * Shows a splash screen with the action bar hidden and a formatted version label, then moves on to
 * the local file chooser. showSplash starts SplashDelayedRunnableThread with a Handler and a
 * SplashContinueRunnable. openFileChooser starts LocalFileChooserActivity and finishes the splash,
 * so Back does not return to it. The lifecycle overrides only log.
 */
package alretor.andexplorerpro;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import java.text.MessageFormat;

import alretor.andexplorerpro.util.DebugLog;

/**
 * Splash activity class.
 *
 */
public class SplashActivity extends Activity {
	
	private static final String TAG = SplashActivity.class.getName();
	
	public void showSplash() {             
	        setContentView(R.layout.splash);	        
	        ActionBar ab =  getActionBar();
			if (ab != null) {
				ab.hide();
			}

			TextView splashView = (TextView)findViewById(R.id.splash_text);
			if (splashView != null) {
				Resources r = this.getResources();
		        // MessageFormat substitutes the fixed name-and-version text into the splash_label
		        // pattern.
		        String splashText = MessageFormat.format(r.getString(R.string.splash_label), "AndExplorerPro 3.0.1");
		        splashView.setText(splashText);
			}
			SplashContinueRunnable continueRunnable = new SplashContinueRunnable(this);
			// The Handler is created here on the UI thread, so the runnable it posts runs on the
			// UI thread even though a separate thread posts it.
			Handler handler = new Handler();
			new SplashDelayedRunnableThread(this, handler, continueRunnable).start();	
	}
	
	public void openFileChooser() {
        //Launch file browser activity
        Intent intent = new Intent();
        intent.setClass(this, LocalFileChooserActivity.class);
        startActivity(intent);
        finish();
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);	
    	DebugLog.debug(TAG, "onCreate");
        //Show splash screen
    	showSplash();
    }
    
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.debug(TAG, "onDestroy");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		DebugLog.debug(TAG, "onPause");
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		DebugLog.debug(TAG, "onRestart");
	}

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.debug(TAG, "onResume");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		DebugLog.debug(TAG, "onStart");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		DebugLog.debug(TAG, "onStop");
	}
}
