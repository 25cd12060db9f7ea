/*
 * Launches the app as the launcher would, against an in-process server, and records what the home
 * screen shows. The launch intent gives the splash screen, and the test then builds whatever
 * screen the splash starts. It waits for the home sections and a fixed three seconds for images,
 * prints every shown text and draws the window into a PNG. The server is stopped even when a wait
 * times out.
 */
package com.mivebex.planeteves;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import stubserver.StubServer;

/**
 * The start, not a test (README, "Start"): runs the app in Robolectric against the server
 * replacement as Android would from the launcher, prints the home screen's visible texts and
 * writes target/start-screen.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		StubServer server = StubServer.start();
		try
		{
			ShopHarness.pointAppAt(server);
			Application app = RuntimeEnvironment.getApplication();
			// Granted at install for this app's target SDK.
			shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// The first screen's class comes from the launch intent in the manifest rather than
			// being named here.
			Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take
			// it next.
			ShopHarness.waitFor("the splash to open the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
			Intent next = shadowOf(splash).getNextStartedActivity();
			Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			ShopHarness.waitFor("the home sections", () -> MainActivity.plsloading.getVisibility() == View.GONE);
			long images = System.currentTimeMillis() + 3000;
			// A condition based only on time keeps waitFor running the looper for three wall-clock
			// seconds while images download.
			ShopHarness.waitFor("the images", () -> System.currentTimeMillis() > images);
			View screen = home.getWindow().getDecorView();
			System.out.println("Screen " + home.getClass().getSimpleName() + ":");
			printTexts(screen);
			// The decor view's pixel size follows from the w360dp-h720dp qualifiers and the screen
			// density.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File png = new File("target", "start-screen.png");
			try (OutputStream out = new FileOutputStream(png))
			{
				// PNG is lossless, so Android ignores the quality value of 100 for it.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + png.getAbsolutePath());
		}
		finally
		{
			server.stop();
		}
	}

	/**
	 * Walks the views depth first and skips any view that is not shown, which covers all of a
	 * hidden view's children, and prints non-empty texts one per line with line breaks turned into
	 * spaces.
	 */
	private static void printTexts(View view)
	{
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
