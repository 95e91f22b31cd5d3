/*
 * Resolves a MAIN/LAUNCHER intent within this package through the package manager, builds
 * whichever activity it names, and renders its decor view into a bitmap written out as a PNG. It
 * then checks that the launched class is MainActivity and samples the first chakra view's centre
 * pixel. hostMedia is shared with MainActivityTest.
 */
package com.dev.tibetan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: resolves the launcher's intent as a launcher does, starts that activity and saves
 * what its window draws to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/** The host's setup: Robolectric's player plays a source only once told its duration (an hour). */
	static void hostMedia() {
		// Every source reports a 3,600,000 ms duration and zero preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	@Test
	public void launcherStartsAndDrawsTheMainScreen() throws Exception {
		hostMedia();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		// Naming the resolved class gives the built activity the same explicit intent a launcher
		// would send.
		launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity main = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
				.setup().get();
		View root = main.getWindow().getDecorView();
		// NATIVE graphics mode makes draw() produce real pixels; the bitmap takes the laid-out
		// decor size.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The target directory must exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(MainActivity.class, main.getClass());
		int[] at = new int[2];
		View chakra1 = main.findViewById(R.id.imageView1);
		chakra1.getLocationInWindow(at);
		// getLocationInWindow gives the view's top-left in window coordinates, so adding half its
		// width and height lands on its centre.
		assertEquals(0xFFD32F2F, screen.getPixel(at[0] + chakra1.getWidth() / 2, at[1] + chakra1.getHeight() / 2));
	}
}
