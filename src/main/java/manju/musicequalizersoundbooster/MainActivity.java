/*
 * Runs a sound controller that switches between a main screen and an equalizer screen within one
 * Activity by swapping content views. The main screen ties a circular slider and a mute button to
 * the music stream volume, shows an animation or a play button depending on whether music is
 * playing, and sends every button click through one shared listener. The equalizer screen attaches
 * Equalizer, BassBoost and Virtualizer effects to the global output mix and drives them from five
 * vertical sliders, a preset spinner and two circular sliders. onCreate runs again on every resume
 * and when going back from the equalizer, so each time the main screen, the vibration setting and
 * the volume state are read again from the system. The effects survive these rebuilds until a
 * later equalizer visit replaces them or onDestroy releases them.
 */
package manju.musicequalizersoundbooster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import manju.musicequalizersoundbooster.CircularSeekBar.OnCircularSeekBarChangeListener;
import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends Activity {

	private GifImageView gifImageView;
	private ImageView image_play;
	private AudioManager audioManager;
	private Button exit, equlizer, setting, rateus, mute;
	/**
	 * True while the stream is taken as muted: set on every onCreate pass from whether the stream
	 * volume is 0, and flipped by the mute button.
	 */
	private boolean ismute;
	private int currentvolume;
	private CircularSeekBar volumeseekbar;
	private TextView volumetext;
	private Vibrator mvibrator;
	private ImageView speaker_tray;
	/**
	 * Seven animations cycled by tapping the speaker, so currentgif stays within 0 to 6.
	 */
	private static final int[] Gifs = { R.drawable.g_1, R.drawable.g_2,
			R.drawable.g_3, R.drawable.g_4, R.drawable.g_5, R.drawable.g_7,
			R.drawable.g_8 };
	private int currentgif = 0;
	/**
	 * One handler for the buttons of both screens, dispatched by view id; it is built at the end
	 * of onCreate.
	 */
	private View.OnClickListener btns;

	/* Equlizer */

	private VerticalSeekBar seek1, seek2, seek3, seek4, seek5;
	private CircularSeekBar bassboost, trable;
	private Button power, back;
	private int num_slider = 0;
	private SeekBar.OnSeekBarChangeListener seeklistener;
	private Equalizer mixer;
	private BassBoost bass;
	private Virtualizer virtualizer;
	private Spinner spinner;
	private boolean abletovib;
	/**
	 * Makes onResume rebuild the screen through onCreate; it starts true and is only ever set to
	 * true.
	 */
	private boolean refreshonresume = true;

	// Remote ADs
	private boolean visibleAd = true;
	/**
	 * A new instance is made on each onCreate pass; its listener starts loading the next ad as
	 * soon as one is closed.
	 */
	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Create the interstitial.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd
				.setAdUnitId(getResources().getString(R.string.intAdUnitId));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});

		requestNewInterstitial();

		init();
		mute.setTextColor(Color.RED);
		// Any zero stream volume at rebuild time counts as muted, whoever set it.
		if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
			ismute = true;

			mute.setText("X");
		} else {
			ismute = false;
			mute.setText("");
		}
		// currentvolume holds the last level the user chose. Muting, and a rebuild while muted,
		// leave it unchanged, so unmuting can restore it.
		if (!ismute)
			currentvolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeseekbar.setProgress(audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));
		volumeseekbar.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		// The label shows raw stream steps, the same units as the slider, not a percentage.
		volumetext.setText(""
				+ audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		volumeseekbar
				.setOnSeekBarChangeListener(new OnCircularSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(CircularSeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(CircularSeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(
							CircularSeekBar circularSeekBar, int progress,
							boolean fromUser) {
						// Only user drags change the stream; setProgress calls from mute or a
						// rebuild leave it alone here.
						if (fromUser) {
							// Vibrates only when the level differs from the last chosen one, so
							// repeated callbacks at the same step stay silent.
							if (abletovib && currentvolume != progress)
								mvibrator.vibrate(50);
							volumetext.setText("" + progress);
							audioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC, progress,
									AudioManager.FLAG_PLAY_SOUND);
							// A drag down to 0 stores 0 and leaves ismute false, so a later mute
							// and unmute restores 0.
							currentvolume = progress;
						}
					}
				});

		// Checked once per rebuild; returning from the player triggers that rebuild through
		// refreshonresume.
		if (audioManager.isMusicActive()) {
			gifImageView.setVisibility(View.VISIBLE);
			image_play.setVisibility(View.GONE);
		}

		else {
			gifImageView.setVisibility(View.GONE);
			image_play.setVisibility(View.VISIBLE);
		}

		image_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// visibleAd has a field initializer, so rerunning onCreate does not reset it: the
				// play button shows at most one ad per activity instance, and that tap does not
				// also open a player.
				if (mInterstitialAd.isLoaded() && visibleAd) {
					mInterstitialAd.show();
					visibleAd = false;
				} else {
					try {
						// If no app handles this action, startActivity throws and the toast is
						// shown instead.
						Intent intent = new Intent(
								MediaStore.INTENT_ACTION_MUSIC_PLAYER);
						MainActivity.this.startActivity(intent);
						refreshonresume = true;
					} catch (Exception ex) {
						Toast.makeText(
								MainActivity.this,
								"Direct Play is Not Supportable, please Play Music with you Music Player",
								Toast.LENGTH_LONG).show();
					}
				}

			}
		});

		speaker_tray.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Wraps after the last animation: 5 goes to 6, then 6 goes back to 0.
				if (currentgif == 6)
					currentgif = 0;
				else
					currentgif++;
				gifImageView.setImageResource(Gifs[currentgif]);

			}
		});

		btns = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_equlizer:
					// The main-screen views stay referenced in fields but are off screen until
					// btn_back or a resume rebuilds them. Setup must follow setContentView,
					// because it looks up equalizer views.
					MainActivity.this.setContentView(R.layout.equlizer);
					setupequlizerlayout();
					break;
				case R.id.btn_mute:
					if (ismute) {
						// Unmuting restores currentvolume, the last level chosen by a drag or read
						// at an unmuted rebuild.
						audioManager.setStreamVolume(
								AudioManager.STREAM_MUSIC, currentvolume,
								AudioManager.FLAG_PLAY_SOUND);

						ismute = false;
						mute.setText("");
						volumeseekbar.setProgress(currentvolume);
						volumetext.setText("" + currentvolume);
					} else {
						// Muting zeroes the stream but keeps currentvolume for the next unmute.
						audioManager.setStreamVolume(
								AudioManager.STREAM_MUSIC, 0,
								AudioManager.FLAG_PLAY_SOUND);
						ismute = true;
						mute.setText("X");
						volumeseekbar.setProgress(0);
						volumetext.setText("0");
					}
					break;

				case R.id.btn_setting:
					// Whenever an ad is loaded, this tap only shows it, and the settings screen
					// opens on a later tap; there is no once-only flag here.
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					} else {
						startActivity(new Intent(MainActivity.this,
								SettingActivity.class));
					}
					break;

				case R.id.btn_exit:
					finish();
					break;

				case R.id.btn_back:
					// Reruns onCreate on this same instance, which restores and wires the main
					// layout again; the audio effects keep running.
					MainActivity.this.onCreate(null);
					break;
				case R.id.btn_power:
					finish();
					break;

				// btn_rateus shares this handler but has no case, so its clicks end here and do
				// nothing.
				default:
					break;
				}
			}
		};

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All three effects are created together on the first equalizer visit; before that mixer
		// is null and there is nothing to release.
		if (mixer != null) {
			mixer.release();
			bass.release();
			virtualizer.release();
		}
	}

	private void init() {
		image_play = findViewById(R.id.image_play);
		gifImageView = findViewById(R.id.visualization);
		// setLayerType exists only from API 11, so older versions skip the call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			gifImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		volumeseekbar = findViewById(R.id.volumeseek);
		volumetext = findViewById(R.id.textview_volume);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		speaker_tray = findViewById(R.id.speaker);

		exit = findViewById(R.id.btn_exit);
		equlizer = findViewById(R.id.btn_equlizer);
		setting = findViewById(R.id.btn_setting);
		rateus = findViewById(R.id.btn_rateus);
		mute = findViewById(R.id.btn_mute);

		// The buttons get whatever btns holds now, which is the handler built at the end of an
		// earlier onCreate pass. At launch onResume reruns onCreate straight after, and the
		// buttons are wired from that point.
		exit.setOnClickListener(btns);
		equlizer.setOnClickListener(btns);
		setting.setOnClickListener(btns);
		rateus.setOnClickListener(btns);
		mute.setOnClickListener(btns);

		mvibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Set on the settings screen; onResume rebuilds the screen, so a change applies on return.
		abletovib = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("vibration", true);
	}

	private void setupequlizerlayout() {

		back = findViewById(R.id.btn_back);
		power = findViewById(R.id.btn_power);

		back.setOnClickListener(btns);
		power.setOnClickListener(btns);

		// Priority 0 on audio session 0 attaches the effect to the global output mix rather than a
		// single player. The effects of an earlier visit are released first.
		if (mixer != null)
			mixer.release();
		mixer = new Equalizer(0, 0);

		if (mixer != null)
			mixer.setEnabled(true);

		num_slider = mixer.getNumberOfBands();

		seek1 = findViewById(R.id.vseek_1);
		seek2 = findViewById(R.id.vseek_2);
		seek3 = findViewById(R.id.vseek_3);
		seek4 = findViewById(R.id.vseek_4);
		seek5 = findViewById(R.id.vseek_5);
		bassboost = findViewById(R.id.bassseek);
		trable = findViewById(R.id.trableseek);
		spinner = findViewById(R.id.spinner1);

		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Each preset is five slider positions written as value minus 5, with 15 as flat:
				// preset 0 gives 15, 13, 17, 17, 15, which is 0, −200, +200, +200 and 0 millibels.
				// Positions past 9 match no case and leave the bands unchanged.
				switch (pos) {
				case 0:
					handlespinner(20 - 5, 18 - 5, 22 - 5, 22 - 5, 20 - 5);
					break;
				case 1:
					handlespinner(24 - 5, 19 - 5, 16 - 5, 18 - 5, 23 - 5);
					break;
				case 2:
					handlespinner(27 - 5, 30 - 5, 17 - 5, 26 - 5, 34 - 5);
					break;
				case 3:
					handlespinner(30 - 5, 17 - 5, 23 - 5, 24 - 5, 23 - 5);
					break;
				case 4:
					handlespinner(16 - 5, 23 - 5, 21 - 5, 17 - 5, 19 - 5);
					break;
				case 5:
					handlespinner(23 - 5, 22 - 5, 16 - 5, 30 - 5, 27 - 5);
					break;
				case 6:
					handlespinner(33 - 5, 27 - 5, 24 - 5, 26 - 5, 22 - 5);
					break;
				case 7:
					handlespinner(23 - 5, 22 - 5, 27 - 5, 31 - 5, 32 - 5);
					break;
				case 8:
					handlespinner(20 - 5, 28 - 5, 24 - 5, 26 - 5, 30 - 5);
					break;
				case 9:
					handlespinner(19 - 5, 27 - 5, 28 - 5, 27 - 5, 32 - 5);
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Shared by all five band sliders. It does not check fromUser, so the setProgress calls
		// from handlespinner apply presets to the mixer through this same path.
		seeklistener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				if (abletovib)
					mvibrator.vibrate(10);
				int id = seekBar.getId();
				// progress 15 is flat; each step is 100 millibels
				short p = (short) ((progress - 15) * 100);
				Log.d("Marlow", "" + p);
				// Slider vseek_n drives band n−1; for example, progress 25 on vseek_3 sets band 2
				// to (25 − 15) × 100 = 1000 mB.
				switch (id) {
				case R.id.vseek_1:
					// A rejected band level is only logged, and the slider keeps its new position.
					try {
						mixer.setBandLevel((short) 0, p);
					} catch (Exception ex) {
						Log.d("Marlow", "EXCEPTION " + ex.toString() + "\n"
								+ ex.getMessage());
					}
					break;
				case R.id.vseek_2:
					try {
						mixer.setBandLevel((short) 1, p);
					} catch (Exception ex) {
						Log.d("Marlow", "EXCEPTION " + ex.toString() + "\n"
								+ ex.getMessage());
					}
					break;
				case R.id.vseek_3:
					try {
						mixer.setBandLevel((short) 2, p);
					} catch (Exception ex) {
						Log.d("Marlow", "EXCEPTION " + ex.toString() + "\n"
								+ ex.getMessage());
					}
					break;
				case R.id.vseek_4:
					try {
						mixer.setBandLevel((short) 3, p);
					} catch (Exception ex) {
						Log.d("Marlow", "EXCEPTION " + ex.toString() + "\n"
								+ ex.getMessage());
					}
					break;
				case R.id.vseek_5:
					try {
						mixer.setBandLevel((short) 4, p);
					} catch (Exception ex) {
						Log.d("Marlow", "EXCEPTION " + ex.toString() + "\n"
								+ ex.getMessage());
					}
					break;
				}
			}
		};

		seek1.setOnSeekBarChangeListener(seeklistener);
		seek2.setOnSeekBarChangeListener(seeklistener);
		seek3.setOnSeekBarChangeListener(seeklistener);
		seek4.setOnSeekBarChangeListener(seeklistener);
		seek5.setOnSeekBarChangeListener(seeklistener);

		if (bass != null)
			bass.release();
		bass = new BassBoost(0, 0);
		bass.setEnabled(true);
		try {
			// Applies the effect's current rounded strength again as a check: where setting
			// strength is not supported this throws, and the toast is the only notice.
			bass.setStrength(bass.getRoundedStrength());
		} catch (Exception ex) {
			Toast.makeText(this,
					"You Device Doesn't Support Bass Enhancements",
					Toast.LENGTH_LONG).show();
		}
		// BassBoost and Virtualizer both take strengths from 0 to 1000, so slider progress is
		// passed straight through as a short.
		bassboost.setMax(1000);

		if (virtualizer != null)
			virtualizer.release();
		virtualizer = new Virtualizer(0, 0);
		virtualizer.setEnabled(true);
		virtualizer.setStrength(virtualizer.getRoundedStrength());
		trable.setMax(1000);
		trable.setOnSeekBarChangeListener(new OnCircularSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(CircularSeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(CircularSeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(CircularSeekBar circularSeekBar,
					int progress, boolean fromUser) {
				if (abletovib)
					mvibrator.vibrate(10);
				// The trable slider sets the Virtualizer strength, using progress 0–1000 as it is.
				virtualizer.setStrength((short) progress);
			}
		});

		bassboost.setOnSeekBarChangeListener(new OnCircularSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(CircularSeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(CircularSeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(CircularSeekBar circularSeekBar,
					int progress, boolean fromUser) {
				if (abletovib)
					mvibrator.vibrate(10);
				bass.setStrength((short) progress);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		Bundle b = new Bundle();
		b.putBoolean("fromresume", true);
		// Every resume reruns onCreate, because refreshonresume is never cleared. At launch
		// onCreate therefore runs twice, and returning from settings puts the main layout back,
		// reads the vibration setting again and syncs the volume again. The bundle is read only by
		// super.onCreate.
		if (refreshonresume)
			onCreate(b);

	}

	/**
	 * Each setProgress fires seeklistener, which applies the level to the matching band and
	 * vibrates if vibration is on.
	 */
	private void handlespinner(int p1, int p2, int p3, int p4, int p5) {
		seek1.setProgress(p1);
		seek2.setProgress(p2);
		seek3.setProgress(p3);
		seek4.setProgress(p4);
		seek5.setProgress(p5);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Runs at startup and after each closed ad, so a new interstitial is loading once the previous
	 * one has been used.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);
	}

}
