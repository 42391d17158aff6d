/*
 * Fades each page in from half to full opacity, as an alternative page transformer.
 */
package myview;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class Animation_alpha extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		// Every call starts a new 500 ms fade and ignores position.
		AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
		alpha.setDuration(500);
		alpha.setFillAfter(true);
		view.startAnimation(alpha);
	}

	@Override
	public boolean isPagingEnabled() {
		return false;
	}
}
