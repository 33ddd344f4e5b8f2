/*
 * Shows stage 6's story fullscreen and untitled on layout khar6. Next launches puzzleasli6, with
 * this activity kept below it.
 */
package ir.norlarel.kharasli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stage 6's story; next opens puzzleasli6.
 */
public class kharasli6 extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Called before setContentView, because the window rejects feature requests once content
		// exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.khar6);
	}

	public void next(View v) {
		startActivity(new Intent(this, puzzleasli6.class));
	}
}
