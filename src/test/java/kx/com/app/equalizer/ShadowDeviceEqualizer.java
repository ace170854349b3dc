package kx.com.app.equalizer;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Test-side stand-in for the device's equalizer: it answers what a usual five-band device reports,
 * a level range of -1500..1500 millibels and centre frequencies of 60, 230, 910, 3600 and 14000 Hz.
 */
@Implements(Equalizer.class)
public class ShadowDeviceEqualizer extends ShadowEqualizer {
    private static final int[] CENTER_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer param = parameter.duplicate().order(ByteOrder.nativeOrder());
        ByteBuffer value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
        if (param.getInt(0) == Equalizer.PARAM_LEVEL_RANGE) {
            return Optional.of(value.putShort(0, (short) -1500).putShort(2, (short) 1500));
        }
        if (param.getInt(0) == Equalizer.PARAM_CENTER_FREQ) {
            return Optional.of(value.putInt(0, CENTER_FREQUENCIES[param.getInt(4)]));
        }
        return super.getDefaultParameter(parameter);
    }
}
