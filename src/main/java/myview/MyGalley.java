/*
 * Subclasses the deprecated Gallery without adding behaviour. The three constructors forward to
 * it, so the view can be made in code or inflated from layout XML, with or without a default
 * style.
 */
package myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 班级相册的Gallery
 */
@SuppressWarnings("deprecation")
public class MyGalley extends Gallery {

	public MyGalley(Context context) {
		super(context);
	}

	public MyGalley(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGalley(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
