/*
 * Drives the main screen under Robolectric by clicking its views and checking what follows. It
 * checks which raw track the shared static player loads, whether that player loops, and when it
 * ends. It also checks which title and aura views show, which dialogs open, what their buttons
 * start, which interstitial unit ids reach the log, and the music stream volume. Each test gets a
 * freshly set up activity from start(), after the media info provider is installed so the shadow
 * player can play. The id arrays are indexed by chakra number with a 0 in slot 0, so loops run n
 * from 1.
 */
package com.dev.tibetan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** The main screen's jobs, run by taps as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static final int[] CHAKRAS = {0, R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
			R.id.imageView5, R.id.imageView6, R.id.imageView7};
	/**
	 * Only six tracks: chakra seven opens a buy dialog instead of playing, so no test reads
	 * TRACKS[7], which would be out of bounds.
	 */
	static final int[] TRACKS = {0, R.raw.chakra1, R.raw.chakra2, R.raw.chakra3, R.raw.chakra4, R.raw.chakra5,
			R.raw.chakra6};
	static final int[] TITLES = {0, R.id.imageViewCha1Title, R.id.imageViewCha2Title, R.id.imageViewCha3Title,
			R.id.imageViewCha4Title, R.id.imageViewCha5Title, R.id.imageViewCha6Title, R.id.imageViewCha7Title};
	static final int[] AURAS = {0, R.id.imageViewRedAura, R.id.imageViewOrangeAura, R.id.imageViewYelloAura,
			R.id.imageViewGreenAura, R.id.imageViewBlueAura, R.id.imageViewPrpleAura, R.id.imageViewCrownAura};
	/**
	 * Shared suffix of the market and web URIs the buy buttons are expected to start.
	 */
	static final String PRO = "details?id=com.dev.tibetanpro";

	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void start() {
		// Must run before setup, or the shadow player would not reach the playing state the tests
		// assert.
		StartTest.hostMedia();
		// setup() drives create, start, resume and visible, so views are laid out and clickable.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	private void tap(int id) {
		// performClick runs the click listener synchronously, so assertions can follow at once.
		main.findViewById(id).performClick();
	}

	/** The unit ids of the interstitials shown so far, from the ad stand-in's log. */
	static List<String> adsShown() {
		List<String> shown = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
			// Each log line reads "shown: " followed by the unit id; stripping the prefix leaves
			// the id.
			shown.add(item.msg.replace("shown: ", ""));
		}
		return shown;
	}

	static String dialogText(Dialog dialog) {
		ViewGroup content = dialog.findViewById(android.R.id.content);
		// The dialog's first content child must be a TextView, or the cast throws
		// ClassCastException.
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	static String nextStarted(android.app.Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Explicit intents report their target class and implicit ones their data URI, so one
		// string compares either kind; if nothing was started, next is null and this throws
		// NullPointerException.
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
	}

	@Test
	public void selectingAChakraPlaysItsTrackAndShowsItsTitleAuraAndShake() {
		MediaPlayer previous = null;
		for (int n = 1; n <= 6; n++) {
			tap(CHAKRAS[n]);
			// mediaPlayerM is static, so it is read right after each tap to capture the player
			// that tap created.
			MediaPlayer track = MainActivity.mediaPlayerM;
			assertTrue(track.isPlaying());
			assertTrue(track.isLooping());
			assertEquals(TRACKS[n], shadowOf(track).getSourceResId());
			if (previous != null) {
				// Selecting a new chakra must release the earlier player, leaving it in END.
				assertEquals(State.END, shadowOf(previous).getState());
			}
			for (int m = 1; m <= 7; m++) {
				// Exactly one title shows at a time: for n = 3 only TITLES[3] is VISIBLE and the
				// other six are INVISIBLE.
				assertEquals(m == n ? View.VISIBLE : View.INVISIBLE, main.findViewById(TITLES[m]).getVisibility());
			}
			// assertSame checks that the shared static animation objects are the very ones
			// attached.
			assertSame(MainActivity.fade, main.findViewById(AURAS[n]).getAnimation());
			assertSame(MainActivity.vibrate, main.findViewById(CHAKRAS[n]).getAnimation());
			previous = track;
		}
		// Recreated, as on rotation, while a track plays: the old screen's track is released.
		controller.recreate();
		// previous holds chakra six's player, the last one started.
		assertEquals(State.END, shadowOf(previous).getState());
	}

	@Test
	public void tapsInOrderShowTheTwoInterstitialsAndOthersNone() {
		tap(CHAKRAS[2]);
		tap(CHAKRAS[3]);
		// Out-of-order taps 2 then 3 must not show an ad.
		assertEquals(0, adsShown().size());
		// Taps 1, 2, 3 in order yield the first interstitial; then 4, 5, 6 yield the second.
		for (int n = 1; n <= 3; n++) tap(CHAKRAS[n]);
		assertEquals(List.of("YOUR_INTERSTITIAL_AD_UNIT_ID_1"), adsShown());
		for (int n = 4; n <= 6; n++) tap(CHAKRAS[n]);
		assertEquals(List.of("YOUR_INTERSTITIAL_AD_UNIT_ID_1", "YOUR_INTERSTITIAL_AD_UNIT_ID_2"), adsShown());
		// The counter ends at 0 after both ads.
		assertEquals(0, main.chaCounter);
	}

	@Test
	public void chakraSevenStaysLockedBehindTheBuyDialog() {
		tap(CHAKRAS[7]);
		Dialog buy = ShadowDialog.getLatestDialog();
		// Back does not dismiss the buy dialog.
		buy.onBackPressed();
		assertTrue(buy.isShowing());
		buy.findViewById(R.id.buttonBuyy).performClick();
		assertEquals("market://" + PRO, nextStarted(main));
		// With no store app, the web page of the same package opens.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		String web = "http://play.google.com/store/apps/" + PRO;
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		buy.findViewById(R.id.buttonBuyy).performClick();
		assertEquals(web, nextStarted(main));
		buy.findViewById(R.id.buttonCancekk).performClick();
		assertFalse(buy.isShowing());
		// Cancelling leaves chakra seven's title hidden.
		assertEquals(View.INVISIBLE, main.findViewById(TITLES[7]).getVisibility());
		// Tapping seven again reopens the dialog, so the lock holds every time.
		tap(CHAKRAS[7]);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void colourHealingOpensTheSelectedChakraScreen() {
		for (int n = 1; n <= 6; n++) {
			// A fresh activity for each n, so chakra n is the only selection and the previous
			// activity's finish does not interfere.
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			tap(CHAKRAS[n]);
			MediaPlayer track = MainActivity.mediaPlayerM;
			tap(R.id.imageViewColorHealing);
			// Leaving for the colour screen releases the playing track first.
			assertEquals(State.END, shadowOf(track).getState());
			assertEquals("com.dev.tibetan.Chakra" + n, nextStarted(main));
			List<String> ads = adsShown();
			// Chakra n opens Chakra<n> with interstitial unit n, e.g. n = 4 gives Chakra4 and unit
			// id ending _4; only the last log entry is checked because the log accumulates across
			// the loop.
			assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID_" + n, ads.get(ads.size() - 1));
			assertTrue(main.isFinishing());
		}
	}

	@Test
	public void colourHealingWithChakraSevenOrNoneShowsADialog() {
		tap(R.id.imageViewColorHealing);
		// With nothing selected the dialog shows the info_colors text.
		assertEquals(main.getString(R.string.info_colors), dialogText(ShadowDialog.getLatestDialog()));
		tap(CHAKRAS[7]);
		// After cancelling the buy dialog, chakra seven still counts as selected, so colour
		// healing then opens the second buy dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancekk).performClick();
		tap(R.id.imageViewColorHealing);
		Dialog buy2 = ShadowDialog.getLatestDialog();
		buy2.onBackPressed();
		assertTrue(buy2.isShowing());
		buy2.findViewById(R.id.buttonBuy2).performClick();
		assertEquals("market://" + PRO, nextStarted(main));
		buy2.findViewById(R.id.buttonCancek2).performClick();
		assertFalse(buy2.isShowing());
		// Neither path leaves the activity, unlike chakras 1 to 6.
		assertFalse(main.isFinishing());
	}

	@Test
	public void infoShowsTheGeneralOrTheSelectedChakrasDialog() {
		tap(R.id.imageViewInfo);
		assertEquals(main.getString(R.string.info_m), dialogText(ShadowDialog.getLatestDialog()));
		tap(CHAKRAS[3]);
		tap(R.id.imageViewInfo);
		// Selecting chakra 3 switches info to that chakra's text.
		assertEquals(main.getString(R.string.info3), dialogText(ShadowDialog.getLatestDialog()));
		tap(CHAKRAS[7]);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancekk).performClick();
		tap(R.id.imageViewInfo);
		// Chakra seven stays selected for info even after its buy dialog was cancelled.
		assertEquals(main.getString(R.string.info7), dialogText(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void stopClearsTheSelectionAndStartsAFreshMainScreen() {
		tap(CHAKRAS[2]);
		MediaPlayer track = MainActivity.mediaPlayerM;
		tap(R.id.imageViewPlayStop1);
		// intCha 0 means no chakra is selected.
		assertEquals(0, main.intCha);
		assertEquals(State.END, shadowOf(track).getState());
		for (int m = 1; m <= 7; m++) {
			assertEquals(View.INVISIBLE, main.findViewById(TITLES[m]).getVisibility());
			assertEquals(View.INVISIBLE, main.findViewById(AURAS[m]).getVisibility());
		}
		// Stop restarts MainActivity and finishes the current one.
		assertEquals(MainActivity.class.getName(), nextStarted(main));
		assertTrue(main.isFinishing());
	}

	@Test
	public void volumeButtonsStepTheMusicStreamWithinZeroToFifteen() {
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		// volume is static and outlives each activity, so the test sets it before stepping.
		MainActivity.volume = 1;
		tap(R.id.imageViewVolMinus);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		tap(R.id.imageViewVolMinus);
		// At 0 a further minus stays at 0, the lower bound.
		assertEquals(0, MainActivity.volume);
		tap(R.id.imageViewVolPlus);
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		MainActivity.volume = 15;
		tap(R.id.imageViewVolPlus);
		// At 15 a plus stays at 15, the upper bound, and the stream reads 15 as well.
		assertEquals(15, MainActivity.volume);
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void backOpensTheRateDialogWhoseExitClosesTheApp() {
		tap(CHAKRAS[1]);
		MediaPlayer track = MainActivity.mediaPlayerM;
		main.onBackPressed();
		Dialog rate = ShadowDialog.getLatestDialog();
		// The rate dialog also ignores back.
		rate.onBackPressed();
		assertTrue(rate.isShowing());
		rate.findViewById(R.id.buttonRate).performClick();
		// Rate opens this app's own store page, Buy the pro package's.
		assertEquals("market://details?id=com.dev.tibetan", nextStarted(main));
		rate.findViewById(R.id.buttonBuy).performClick();
		assertEquals("market://" + PRO, nextStarted(main));
		rate.findViewById(R.id.buttonCancek).performClick();
		assertFalse(rate.isShowing());
		// Cancel only dismisses; the activity keeps running.
		assertFalse(main.isFinishing());
		main.onBackPressed();
		// A second back opens a new rate dialog; its Exit releases the track and finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonExit).performClick();
		assertEquals(State.END, shadowOf(track).getState());
		// Exactly one ad across the whole flow, shown by Exit.
		assertEquals(List.of("YOUR_INTERSTITIAL_AD_UNIT_ID_1"), adsShown());
		assertTrue(main.isFinishing());
	}
}
