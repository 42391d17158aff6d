/*
 * Feeds a Gallery with an endless, wrapping sequence of class photos. A very large count lets the
 * user keep scrolling, and every position is reduced modulo the list size to pick an item. If the
 * photo list is null or empty, getView falls back to four bundled drawables. Otherwise Glide loads
 * each item's photoPath into a recycled item view, whose ImageView is cached in a ViewHolder.
 */
package listview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.misanix.jdattendance.R;
import com.misanix.jdattendance.bean.ClassPhotoBean;

import java.util.List;

public class MyGalleryAdapter extends BaseAdapter {
	//Gallery 的适配器类
	private Context mContext;
	private LayoutInflater mInflater;

	private List<ClassPhotoBean.photoAlbums> mDatas;

	public MyGalleryAdapter(Context context, List<ClassPhotoBean.photoAlbums> photoList) {
		
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mDatas = photoList;
	}

	public int getCount() {
		// Reporting Integer.MAX_VALUE makes scrolling look endless; getItem and getView map
		// positions back with a modulo.
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return mDatas.get(position % mDatas.size());
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Fallback images cycle with position % 4, so position 5 shows gallery_2.
	 */
	public static int[] image=new int[]{R.drawable.gallery_1,R.drawable.gallery_2,R.drawable.gallery_3,R.drawable.gallery_4};
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.galleryitem,null);
			holder.iv_classphoto = convertView.findViewById(R.id.iv_classphoto);		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Log.i("stb", "班级相册数组为::"+mDatas);
		if(mDatas==null){
			holder.iv_classphoto.setBackgroundResource(image[position%image.length]);
		}else{
		if(mDatas.size()==0){
			holder.iv_classphoto.setBackgroundResource(image[position%image.length]);
		}else{					
			// With three photos, position 7 loads item 7 % 3 = 1.
			Glide.with(mContext).load(mDatas.get(position%mDatas.size()).photoPath).into(holder.iv_classphoto);
				} 
		}

		return convertView;
	}

	public class ViewHolder {
		private ImageView iv_classphoto;

	}

}
