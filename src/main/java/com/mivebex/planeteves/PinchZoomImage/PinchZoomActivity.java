/*
 * Shows the image URLs passed in "Images" as ViewPager pages, starting at "position". The adapter
 * builds one ZoomImageView per page and loads it through PopularProductsAdapter.showImage. Each
 * ZoomImageView feeds every touch to a pinch detector and to a tap/scroll detector; both funnel
 * into zoom. The view also tells the pager whether it may take over the gesture.
 */
package com.mivebex.planeteves.PinchZoomImage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mivebex.planeteves.Adapters.PopularProductsAdapter;
import com.mivebex.planeteves.R;

/**
 * Full-screen pager of the product images (extras "Images", "position"); each image zooms with
 * two fingers or a double tap and pans while zoomed. Back finishes.
 */
public class PinchZoomActivity extends Activity {

	String[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pinch_zoom);

		images = getIntent().getStringArrayExtra("Images");
		ViewPager pager = (ViewPager) findViewById(R.id.zoom_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new view is made for each page; destroyItem removes it, and isViewFromObject
				// compares identity because the view itself is the page key.
				ZoomImageView img = new ZoomImageView(PinchZoomActivity.this);
				PopularProductsAdapter.showImage(PinchZoomActivity.this, images[position], img);
				container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	// Fitted image that scales (1x to 4x) about the fingers' focus through its image matrix.
	static class ZoomImageView extends ImageView {

		/**
		 * matrix is used only in MATRIX mode; scale is the current zoom relative to the fitted
		 * image.
		 */
		Matrix matrix = new Matrix();
		float scale = 1f;
		ScaleGestureDetector pinch;
		GestureDetector taps;

		ZoomImageView(Context context) {
			super(context);
			setScaleType(ScaleType.FIT_CENTER);
			pinch = new ScaleGestureDetector(context,
					new ScaleGestureDetector.SimpleOnScaleGestureListener() {
						@Override
						public boolean onScale(ScaleGestureDetector detector) {
							zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
							return true;
						}
					});
			taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					// A double tap toggles. When zoomed in, the factor 1/scale makes the target
					// exactly 1 and resets the view; at 1x, it doubles to 2x about the tap point.
					zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
					return true;
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
					if (scale > 1f) {
						// The detector reports distance as previous minus current, so negating it
						// moves the image with the finger.
						matrix.postTranslate(-dx, -dy);
						setImageMatrix(matrix);
					}
					return true;
				}
			});
		}

		void zoom(float factor, float x, float y) {
			// The target is clamped to 1..4: at scale 3, a pinch factor of 2 gives target 4 and a
			// post-scale of 4/3.
			float target = Math.max(1f, Math.min(4f, scale * factor));
			if (target == 1f) {
				scale = 1f;
				// FIT_CENTER ignores the matrix, which is re-seeded from the fitted one the next
				// time zooming starts.
				setScaleType(ScaleType.FIT_CENTER);
				return;
			}
			if (getScaleType() != ScaleType.MATRIX) {
				// Starting from the fitted matrix keeps the image where it was, instead of jumping
				// to its raw size at the top-left.
				matrix.set(getImageMatrix());
				setScaleType(ScaleType.MATRIX);
			}
			matrix.postScale(target / scale, target / scale, x, y);
			scale = target;
			setImageMatrix(matrix);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			pinch.onTouchEvent(event);
			taps.onTouchEvent(event);
			// The pager turns pages only while the image is not zoomed.
			getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
			// Consuming every event keeps the later moves of a gesture coming to this view.
			return true;
		}
	}
}
