/*
 * Binds the home page rows to the shared product card and supplies the image loading used by every
 * card, slide and cart line. showImage initialises the Universal Image Loader singleton once, then
 * displays each URL with OPTIONS.
 */
package com.mivebex.planeteves.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mivebex.planeteves.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Home page rows (HListView): one product card per product. The Task classes handle the taps.
 */
public class PopularProductsAdapter extends ProductCardAdapter {

	public PopularProductsAdapter(Context context, String[] id, String[] name, String[] image,
			String[] availability, String[] mrp, String[] webprice) {
		super(context, R.layout.row_product_card, id, name, image, availability, mrp, webprice);
	}

	/**
	 * Each image is cached on disc and in memory and decoded at a power-of-two sample size in
	 * RGB_565. The view is reset to the_image before each load, so a recycled view never shows its
	 * previous picture while the new one loads.
	 */
	static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.the_image)
			.showImageOnFail(R.drawable.the_image)
			.showStubImage(R.drawable.the_image).resetViewBeforeLoading()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc()
			.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Shows a remote image through Universal Image Loader, initialised on first use;
	 * the_image stands for a missing, loading or failed image.
	 */
	public static void showImage(Context context, String url, ImageView view) {
		ImageLoader loader = ImageLoader.getInstance();
		// Only the first call configures the loader: an unlimited disc cache in the "planeteves"
		// cache directory, hashed file names and weak memory references, built on the application
		// context. Later calls reuse it.
		if (!loader.isInited()) {
			File cacheDir = StorageUtils.getOwnCacheDirectory(context.getApplicationContext(), "planeteves");
			loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.discCache(new UnlimitedDiscCache(cacheDir))
					.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
					.memoryCache(new WeakMemoryCache()).enableLogging().build());
		}
		try {
			loader.displayImage(url, view, OPTIONS, null);
		} catch (Exception e) {
			// An exception thrown by displayImage itself leaves the placeholder in place instead
			// of failing the row.
			view.setImageResource(R.drawable.the_image);
		}
	}
}
