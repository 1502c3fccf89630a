/*
 * Answers Robolectric's default-parameter query for the strength parameter with two zero bytes, a
 * strength of 0, and gives every other parameter no default. The match uses BassBoost's parameter
 * id, and the nested empty subclass applies the same answer to Virtualizer.
 */
package manju.musicequalizersoundbooster;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import java.nio.ByteBuffer;
import java.util.Optional;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

/**
 * Host stand-in: Robolectric's AudioEffect shadow has no default for the 2-byte strength of
 * BassBoost and Virtualizer, which a device answers. This one answers a strength of 0.
 */
@Implements(BassBoost.class)
public class ShadowStrength extends ShadowAudioEffect {
	@Override
	protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
		// ByteBuffer.equals compares the remaining bytes, so a freshly wrapped copy of the id
		// matches the query's buffer.
		return parameter.equals(ByteBuffer.wrap(AudioEffect.intToByteArray(BassBoost.PARAM_STRENGTH)))
				? Optional.of(ByteBuffer.wrap(new byte[2])) : Optional.empty();
	}

	@Implements(Virtualizer.class)
	public static class OfVirtualizer extends ShadowStrength {
	}
}
