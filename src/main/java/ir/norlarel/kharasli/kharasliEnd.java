/*
 * Final screen: fullscreen and without a title bar, on layout end. The class itself declares no
 * handlers, so it launches nothing further.
 */
package ir.norlarel.kharasli;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * The ending, shown once puzzleasli9 is solved.
 */
public class kharasliEnd extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run ahead of setContentView, or the request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.end);
	}
}
