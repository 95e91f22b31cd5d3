/*
 * Drives each chakra screen under Robolectric the way a user reaches it, through a real
 * MainActivity. fromMain selects chakra n, taps colour healing, and builds whichever activity the
 * captured intent names. The screens share field names but no common type, so the helpers read
 * Timer, ivSign, volume and the player by reflection. Before every test, host calls
 * StartTest.hostMedia and resets MainActivity.timerChakraSetTo, which the screens both read and
 * write. Each test loops n from 1 to 6 and checks one behaviour on every screen.
 */
package com.dev.tibetan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCountDownTimer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/**
 * The jobs of the six chakra screens, each opened from the main screen (select the chakra, tap
 * colour healing) and run by taps; each test runs its job over all six.
 */
@RunWith(RobolectricTestRunner.class)
public class ChakraScreensTest {

	/**
	 * Indexed by chakra number: slot 0 is only filler, so INFOS[n] belongs to screen n.
	 */
	static final int[] INFOS = {0, R.string.info1, R.string.info2, R.string.info3, R.string.info4, R.string.info5,
			R.string.info6};

	@Before
	public void host() {
		StartTest.hostMedia();
		MainActivity.timerChakraSetTo = 40000000;
	}

	private static ActivityController<? extends Activity> fromMain(int n) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking the chakra first and then colour healing makes MainActivity start the chosen
		// screen.
		main.findViewById(MainActivityTest.CHAKRAS[n]).performClick();
		main.findViewById(R.id.imageViewColorHealing).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Returns the controller unstarted, so each caller chooses how far to drive the lifecycle.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent);
	}

	/** Shown as the program shows it; Robolectric's clock runs on while the first frames animate. */
	private static Activity open(int n) throws Exception {
		return fromMain(n).setup().get();
	}

	/** The screen's field of that name; the six screens name their fields alike. */
	private static Object field(Activity screen, String name) throws Exception {
		// getDeclaredField also finds package-private fields such as ivSign, and setAccessible
		// permits reading them.
		Field field = screen.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(screen);
	}

	private static MediaPlayer player(Activity screen) throws Exception {
		// getFields lists public fields only; the first one typed MediaPlayer is returned, which
		// here is mediaPlayer.
		for (Field field : screen.getClass().getFields()) {
			if (field.getType() == MediaPlayer.class) return (MediaPlayer) field.get(screen);
		}
		throw new AssertionError("no player");
	}

	private static ShadowCountDownTimer countdown(Activity screen) throws Exception {
		// Timer is static, so field.get ignores the instance. Shadow.extract exposes Robolectric's
		// started and cancelled state for it.
		return Shadow.extract(field(screen, "Timer"));
	}

	/** Back to the main screen: track stopped, countdown cancelled, this screen finished. */
	private static void assertBackToMain(Activity screen, MediaPlayer track) throws Exception {
		assertFalse(track.isPlaying());
		assertTrue(countdown(screen).isCancelled());
		assertEquals(MainActivity.class.getName(), MainActivityTest.nextStarted(screen));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void eachScreenOpensPlayingItsTrackWithItsAnimationsAndCountdown() throws Exception {
		// Checked against getMillisInFuture below to show the countdown takes its length from this
		// shared value.
		MainActivity.timerChakraSetTo = 60000;
		for (int n = 1; n <= 6; n++) {
			// Created only, so that the finite title and aura animations have not yet run out.
			ActivityController<? extends Activity> controller = fromMain(n).create();
			Activity screen = controller.get();
			MediaPlayer track = player(screen);
			assertTrue(track.isPlaying());
			assertTrue(track.isLooping());
			assertEquals(MainActivityTest.TRACKS[n], shadowOf(track).getSourceResId());
			// assertSame checks that each view holds the exact Animation instance loaded into the
			// screen's field.
			assertSame(field(screen, "rotateSign"), ((View) field(screen, "ivSign")).getAnimation());
			assertSame(field(screen, "enlargeTitle"), ((View) field(screen, "title")).getAnimation());
			assertSame(field(screen, "fade"), ((View) field(screen, "aura")).getAnimation());
			assertTrue(countdown(screen).hasStarted());
			assertEquals(60000, countdown(screen).getMillisInFuture());
			// Recreated, as on rotation: the old screen's track and countdown end.
			ShadowCountDownTimer first = countdown(screen);
			// The old instance's onDestroy sees a non-null player, so it frees the track (state
			// END) and cancels its countdown.
			controller.recreate();
			assertEquals(State.END, shadowOf(track).getState());
			assertTrue(first.isCancelled());
		}
	}

	@Test
	public void playStopReturnsToTheMainScreen() throws Exception {
		for (int n = 1; n <= 6; n++) {
			Activity screen = open(n);
			MediaPlayer track = player(screen);
			// Ad count before the tap, compared afterwards.
			int ads = MainActivityTest.adsShown().size();
			screen.findViewById(R.id.imageViewPlayStop1).performClick();
			assertBackToMain(screen, track);
			// Chakra6 alone shows its interstitial here.
			assertEquals(n == 6 ? ads + 1 : ads, MainActivityTest.adsShown().size());
		}
	}

	@Test
	public void infoShowsThatChakrasDialog() throws Exception {
		for (int n = 1; n <= 6; n++) {
			Activity screen = open(n);
			screen.findViewById(R.id.imageViewInfo).performClick();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(screen.getString(INFOS[n]), MainActivityTest.dialogText(ShadowDialog.getLatestDialog()));
		}
	}

	@Test
	public void volumeButtonsStepTheMusicStreamWithinZeroToFifteen() throws Exception {
		for (int n = 1; n <= 6; n++) {
			Activity screen = open(n);
			AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
			Field volume = screen.getClass().getField("volume");
			// volume is static, so setInt takes null. Traced: 1, then minus gives 0, then minus
			// stays 0; 14, then plus gives 15, then plus stays 15.
			volume.setInt(null, 1);
			screen.findViewById(R.id.imageViewVolMinus).performClick();
			screen.findViewById(R.id.imageViewVolMinus).performClick();
			assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			volume.setInt(null, 14);
			screen.findViewById(R.id.imageViewVolPlus).performClick();
			screen.findViewById(R.id.imageViewVolPlus).performClick();
			assertEquals(15, volume.getInt(null));
			assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}

	@Test
	public void animationButtonCyclesTheSignsRotation() throws Exception {
		// Five taps starting from animNumber 1: the fifth wraps back to rotateIn.
		String[] cycle = {"rotateIn", "rotateOut", "rotateSpeed", "rotateSign", "rotateIn"};
		for (int n = 1; n <= 6; n++) {
			Activity screen = open(n);
			View sign = (View) field(screen, "ivSign");
			for (String rotation : cycle) {
				screen.findViewById(R.id.imageViewAnim).performClick();
				// The rotation's name doubles as the failure message.
				assertSame(rotation, field(screen, rotation), sign.getAnimation());
			}
		}
	}

	@Test
	public void countdownEndStopsTheTrackAndReturnsToTheMainScreen() throws Exception {
		for (int n = 1; n <= 6; n++) {
			MainActivity.timerChakraSetTo = 10000;
			// Taken before open because setup already advances the clock, so the 9,000 ms are
			// counted from opening.
			long opened = SystemClock.uptimeMillis();
			Activity screen = open(n);
			MediaPlayer track = player(screen);
			// At 9,000 of 10,000 ms the track must still be playing; the next 2 seconds pass
			// 10,000 ms and onFinish runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(opened + 9000 - SystemClock.uptimeMillis()));
			assertTrue(track.isPlaying());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// Delta 0 demands the exact reset value written by onFinish.
			assertEquals(40000000, MainActivity.timerChakraSetTo, 0);
			assertBackToMain(screen, track);
		}
	}

	@Test
	public void backReturnsToTheMainScreen() throws Exception {
		for (int n = 1; n <= 6; n++) {
			Activity screen = open(n);
			MediaPlayer track = player(screen);
			// Called directly, so the screen's own override runs.
			screen.onBackPressed();
			assertBackToMain(screen, track);
		}
	}
}
