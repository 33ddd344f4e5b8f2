/*
 * Stage 5 story on layout khar5, shown fullscreen with no title bar. The next handler launches
 * puzzleasli5 and does not finish this screen.
 */
package ir.norlarel.kharasli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stage 5's story; next opens puzzleasli5.
 */
public class kharasli5 extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come before setContentView; after it, the request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.khar5);
	}

	public void next(View v) {
		startActivity(new Intent(this, puzzleasli5.class));
	}
}
