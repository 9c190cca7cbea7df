package base.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.leosites.shared.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses must call the setters before super.onCreate, because onCreate reads the fields at
 * once. _mainClass must be set before the delay expires.
 */
public class BaseLeositesSplash extends BaseActivity{
	
	public Class<?> _mainClass;

	public int _backgroundSplash;
	
	public String _textSplash;
	
	public Drawable _imgSplash;
	
	private static final long SPLASH_SCREEN_DELAY = 3000;
	
	private Timer _timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; requesting it after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        
        TextView txtSplash = (TextView) findViewById(R.id.txtSplash);
        txtSplash.setText(_textSplash);
        
        ImageView imgSplash = (ImageView) findViewById(R.id.imgSplash);
        imgSplash.setImageDrawable(_imgSplash);
        
        RelativeLayout backgroundSplash = (RelativeLayout) findViewById(R.id.relativeView1);
        // Expects an ARGB color value, not a color resource id.
        backgroundSplash.setBackgroundColor(_backgroundSplash);
        
        // run executes on the Timer's background thread, not the UI thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Start the next activity
                Intent mainIntent = new Intent().setClass(
                		BaseLeositesSplash.this, _mainClass);
                startActivity(mainIntent);
                // Close the activity so the user won't able to go back this
                // activity pressing Back button
                finish();
            }
        };

        // Show the splash screen for a fixed delay
        _timer = new Timer();
        // One-shot: the next activity starts once, 3000 ms (3 seconds) after onCreate, unless the
        // splash is destroyed first.
        _timer.schedule(task, SPLASH_SCREEN_DELAY);
    }
	
	@Override
	public void onDestroy() {
		_timer.cancel();
		super.onDestroy();
	}
	
	public void setMainClass (Class<?> mainClass){
		_mainClass = mainClass;
	}
	
	public void setText (String text){
		_textSplash = text;
	}
	
	public void setImgSplash(Drawable imgSplash){
		_imgSplash = imgSplash;
	}
	public void setBackgroundSplash(int backgroundSplash){
		_backgroundSplash = backgroundSplash;
	}
}
