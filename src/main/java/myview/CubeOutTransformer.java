/*
 * Rotates pages like the outside of a cube as they swipe.
 */
package myview;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {

		// Left-hand pages hinge on their right edge, so position -1 turns -90°.
		view.setPivotX(position < 0f ? view.getWidth() : 0f);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationY(90f * position);

	}

	@Override
	public boolean isPagingEnabled() {
		return true;
	}
}
