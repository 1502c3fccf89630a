/*
 * Robolectric tests that drive MainActivity through its views. Clicks and synthetic touches go to
 * real view ids, and the tests then read back the music stream, view text, drawables, toasts, the
 * vibrator's last duration, and the Equalizer, BassBoost and Virtualizer held in the activity's
 * private fields. Each test starts with the stream at 7 and a fresh activity, and start() can
 * rebuild the activity after the state has changed. Main-looper work is idled after every click so
 * that posted work runs before the asserts.
 */
package manju.musicequalizersoundbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private AudioManager audio;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Set before start() so the activity reads 7 when it builds its screen. Flags 0 shows no
		// system volume UI.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		start();
	}

	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A touch at (x, y), each a share of the view's width and height. */
	private void touch(int id, int action, double x, double y) {
		View view = activity.findViewById(id);
		// The event goes straight to the view, so the coordinates are view-relative. For example,
		// (1, 0.5) is the middle of the right edge, which is 3 o'clock on a dial.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				(float) (x * view.getWidth()), (float) (y * view.getHeight()), 0));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private long vibrated() {
		// Gives the duration of the last vibration, so a test can tell 50 ms from none at all.
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	private Equalizer mixer() {
		// Reads the private field by name, so renaming that field in MainActivity breaks these
		// tests.
		return ReflectionHelpers.getField(activity, "mixer");
	}

	private short band(int band) {
		// Band levels are in millibels.
		return mixer().getBandLevel((short) band);
	}

	@Test
	public void startShowsStreamVolumeAndZeroAsMuted() {
		assertEquals("7", text(R.id.textview_volume));
		// An empty label means unmuted and "X" means muted.
		assertEquals("", text(R.id.btn_mute));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		start();
		assertEquals("0", text(R.id.textview_volume));
		assertEquals("X", text(R.id.btn_mute));
	}

	@Test
	public void volumeDragSetsStreamAndTextAndVibrates() {
		// A quarter turn of a dial whose max is the stream's 15 rounds to 4.
		touch(R.id.volumeseek, MotionEvent.ACTION_DOWN, 1, 0.5);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("4", text(R.id.textview_volume));
		assertEquals(50, vibrated());
	}

	@Test
	public void muteSilencesAndSecondTapRestoresWithoutWritingBack() {
		click(R.id.btn_mute);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("X", text(R.id.btn_mute));
		// Muting does not vibrate; only the dial drag in the test above does.
		assertEquals(0, vibrated());
		click(R.id.btn_mute);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("7", text(R.id.textview_volume));
		assertEquals("", text(R.id.btn_mute));
		// Muted, then the screen is rebuilt on resume: unmuting still brings the level back.
		click(R.id.btn_mute);
		controller.pause().resume();
		click(R.id.btn_mute);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void playOpensMusicPlayerOrToastsWhenNoneTakesIt() {
		click(R.id.image_play);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, opened.getAction());
		// From here on, starting an activity that nothing resolves throws, and the activity shows
		// that as a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.image_play);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Direct Play is Not Supportable"));
	}

	@Test
	public void speakerCyclesSevenImagesAndBack() {
		ImageView gif = activity.findViewById(R.id.visualization);
		// Seven clicks end on g_1, so the cycle is seven images long and g_6 is not part of it.
		int[] gifs = { R.drawable.g_2, R.drawable.g_3, R.drawable.g_4, R.drawable.g_5, R.drawable.g_7,
				R.drawable.g_8, R.drawable.g_1 };
		for (int gifId : gifs) {
			click(R.id.speaker);
			assertEquals(gifId, shadowOf(gif.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void equalizerEnablesMixerAndSliderSetsItsBand() {
		click(R.id.btn_equlizer);
		assertTrue(mixer().getEnabled());
		// Top is max: 0.18 of the way down is 30 - 5 = 25, so +1000 mB on band 1.
		touch(R.id.vseek_2, MotionEvent.ACTION_DOWN, 0.5, 0.18);
		assertEquals(25, ((SeekBar) activity.findViewById(R.id.vseek_2)).getProgress());
		assertEquals(1000, band(1));
	}

	@Test
	public void presetMovesSlidersAndSetsBands() {
		click(R.id.btn_equlizer);
		((Spinner) activity.findViewById(R.id.spinner1)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		int[] sliders = { R.id.vseek_1, R.id.vseek_2, R.id.vseek_3, R.id.vseek_4, R.id.vseek_5 };
		// Each band is (progress - 15) * 100 mB, so 15 is flat; for example, 22 gives +700 mB and
		// 29 gives +1400 mB.
		int[] progress = { 22, 25, 12, 21, 29 };
		for (int i = 0; i < 5; i++) {
			assertEquals(progress[i], ((SeekBar) activity.findViewById(sliders[i])).getProgress());
			assertEquals((progress[i] - 15) * 100, band(i));
		}
	}

	@Test
	public void dialsMapQuarterTurnsToBassAndVirtualizerStrengths() {
		click(R.id.btn_equlizer);
		BassBoost bass = ReflectionHelpers.getField(activity, "bass");
		// Each row holds x, y and the expected strength: 3 o'clock is 250, 6 o'clock is 500, 9
		// o'clock is 750, and the top wraps back to 0 rather than giving a full turn.
		double[][] turns = { { 1, 0.5, 250 }, { 0.5, 1, 500 }, { 0, 0.5, 750 }, { 0.5, 0, 0 } };
		// The down at 3 o'clock starts tracking; the moves after it step clockwise around the
		// dial.
		touch(R.id.bassseek, MotionEvent.ACTION_DOWN, 1, 0.5);
		for (double[] turn : turns) {
			touch(R.id.bassseek, MotionEvent.ACTION_MOVE, turn[0], turn[1]);
			assertEquals((short) turn[2], bass.getRoundedStrength());
		}
		// A touch at 9 o'clock on the treble dial is three quarters of a turn, which gives a
		// Virtualizer strength of 750.
		touch(R.id.trableseek, MotionEvent.ACTION_DOWN, 0, 0.5);
		Virtualizer virtualizer = ReflectionHelpers.getField(activity, "virtualizer");
		assertEquals(750, virtualizer.getRoundedStrength());
		assertTrue(vibrated() > 0);
	}

	@Test
	public void backRebuildsMainScreenAndPowerAndExitClose() {
		click(R.id.btn_equlizer);
		click(R.id.btn_back);
		// The volume dial exists again only if back rebuilt the main layout.
		assertNotNull(activity.findViewById(R.id.volumeseek));
		click(R.id.btn_equlizer);
		click(R.id.btn_power);
		assertTrue(activity.isFinishing());
		// Power finished the old activity, so a new one is built to check exit.
		start();
		click(R.id.btn_exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsOpenAndSwitchVibrationOff() {
		click(R.id.btn_setting);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
		// The key must match the one MainActivity reads. It starts checked, so vibration is on by
		// default.
		CheckBoxPreference vibration = (CheckBoxPreference) settings.findPreference("vibration");
		assertTrue(vibration.isChecked());
		vibration.setChecked(false);
		// Pausing and resuming makes the activity read the preference again.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		touch(R.id.volumeseek, MotionEvent.ACTION_DOWN, 1, 0.5);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		click(R.id.btn_equlizer);
		touch(R.id.vseek_2, MotionEvent.ACTION_DOWN, 0.5, 0.18);
		assertEquals(1000, band(1));
		// The volume and the band still changed, but with the setting off nothing vibrated.
		assertEquals(0, vibrated());
	}
}
