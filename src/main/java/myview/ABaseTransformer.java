/*
 * Applies a page offset, then runs the subclass's onTransform for each page the pager draws.
 */
package myview;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播图翻页动画的基类：不翻页(isPagingEnabled为false)时页面停在原位，只做子类的动画
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

	protected abstract void onTransform(View view, float position);

	public abstract boolean isPagingEnabled();

	@Override
	public void transformPage(View view, float position) {
		// With paging off, a page 800 wide at position 0.5 gets -400, cancelling the pager's own
		// shift of that page to the right.
		view.setTranslationX(isPagingEnabled() ? 0f : -view.getWidth() * position);
		onTransform(view, position);
	}
}
