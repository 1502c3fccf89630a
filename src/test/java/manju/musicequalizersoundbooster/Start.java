/*
 * Optionally sets the music stream from the volume system property before the activity is built,
 * so the screen shows that level. It then prints the volume label, the dial's max and the mute
 * label, and draws the main screen and then the equalizer screen into PNG files.
 */
package manju.musicequalizersoundbooster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (a plain test run leaves it out): starts MainActivity as a device would,
 * prints what the main screen shows, opens the equalizer screen and saves both screens as PNGs
 * under target/. Run it with: mvn -q test -Dtest=Start [-Dvolume=N, the music stream's level]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// Integer.getInteger gives null when the property is unset or is not a number, and in that
		// case the stream keeps its default level.
		Integer volume = Integer.getInteger("volume");
		if (volume != null)
			((AudioManager) RuntimeEnvironment.getApplication().getSystemService(
					Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View dial = activity.findViewById(R.id.volumeseek);
		System.out.println("volume " + ((TextView) activity.findViewById(R.id.textview_volume)).getText()
				+ " of " + ReflectionHelpers.getField(dial, "max") + ", mute button \""
				+ ((TextView) activity.findViewById(R.id.btn_mute)).getText() + "\"");
		save(activity, "target/main.png");
		activity.findViewById(R.id.btn_equlizer).performClick();
		save(activity, "target/equalizer.png");
		System.out.println("saved target/main.png and target/equalizer.png");
	}

	private static void save(Activity activity, String file) throws Exception {
		// Idling first lets layout and posted work finish, which matters after the equalizer
		// click.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		// The decor view's laid-out size; a view with zero width or height would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Throws if the target directory does not exist. Try-with-resources closes the file even
		// when compress fails.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
