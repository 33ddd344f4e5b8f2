/*
 * Fullscreen, untitled story screen for stage 8 on layout khar8. Tapping next launches puzzleasli8
 * without finishing this one.
 */
package ir.norlarel.kharasli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stage 8's story; next opens puzzleasli8.
 */
public class kharasli8 extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Needs to precede setContentView, or requesting the feature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.khar8);
	}

	public void next(View v) {
		startActivity(new Intent(this, puzzleasli8.class));
	}
}
