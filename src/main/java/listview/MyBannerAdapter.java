/*
 * Feeds the ViewPager one ImageView per page, loading the URL array through Glide or, when there
 * are no URLs, the resource array from StandByActivity. Each view is removed when the pager
 * destroys it.
 */
package listview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.misanix.jdattendance.activity.StandByActivity;

/**
 * 待机界面轮播图的适配器：页数无限，按 position % 图片数 循环；没有图片地址时显示内置图片
 */
public class MyBannerAdapter extends PagerAdapter {

	private Context mContext;
	private String[] mUrls;

	public MyBannerAdapter(Context context, String[] urls) {
		mContext = context;
		mUrls = urls;
	}

	@Override
	public int getCount() {
		// A huge count lets the pager scroll on without end; real pages repeat through the modulo
		// below.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (mUrls == null || mUrls.length == 0) {
			imageView.setBackgroundResource(StandByActivity.image[position % StandByActivity.image.length]);
		} else {
			// With three URLs, position 7 gives 7 % 3 = 1, the second URL.
			Glide.with(mContext).load(mUrls[position % mUrls.length]).into(imageView);
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
