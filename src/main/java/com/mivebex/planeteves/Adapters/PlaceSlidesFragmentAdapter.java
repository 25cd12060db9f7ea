/*
 * Feeds the home slider one page per entry of Mainsplash.Slide_image. Each page is a SlideFragment
 * that carries that slide's image URL and link in its arguments. It shows the image through
 * PopularProductsAdapter.showImage and opens WebviewSliderClick with the link on a tap.
 */
package com.mivebex.planeteves.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivebex.planeteves.Mainsplash;
import com.mivebex.planeteves.R;
import com.mivebex.planeteves.WebviewSliderClick;

/**
 * Home slider: one page per Mainsplash.Slide_image entry; a tap opens the slide's link.
 */
public class PlaceSlidesFragmentAdapter extends FragmentStatePagerAdapter {

	public PlaceSlidesFragmentAdapter(Context context, FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		args.putString("image", Mainsplash.Slide_image[position]);
		// Slide_url is read at the same index, so it must be at least as long as Slide_image,
		// which alone sets getCount.
		args.putString("link", Mainsplash.Slide_url[position]);
		SlideFragment fragment = new SlideFragment();
		// The values travel as fragment arguments, so a fragment that the state pager recreates
		// still has its image and link.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return Mainsplash.Slide_image.length;
	}

	public static class SlideFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The page_slide root is the ImageView itself.
			ImageView image = (ImageView) inflater.inflate(R.layout.page_slide, container, false);
			PopularProductsAdapter.showImage(getActivity(), getArguments().getString("image"), image);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), WebviewSliderClick.class);
					intent.putExtra("link", getArguments().getString("link"));
					startActivity(intent);
				}
			});
			return image;
		}
	}
}
