package kx.com.app.equalizer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import music.bassbooster.equalizer.R;

/**
 * The start: Robolectric hosts the app as Android would. It launches EQActivity against a running
 * EQService, saves a picture of the screen to target/screen.png and prints what the screen shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartEqualizer extends EqualizerTestBase {

    @Test
    public void start() throws Exception {
        launch();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[][] bands = {
                {R.id.bar1_top_tv, R.id.bar1_bottom_tv}, {R.id.bar2_top_tv, R.id.bar2_bottom_tv},
                {R.id.bar3_top_tv, R.id.bar3_bottom_tv}, {R.id.bar4_top_tv, R.id.bar4_bottom_tv},
                {R.id.bar5_top_tv, R.id.bar5_bottom_tv}};
        for (int[] band : bands) {
            System.out.println(text(band[0]) + ": " + text(band[1]));
        }
        System.out.println("Preset: " + text(R.id.preset_tv));
        System.out.println("Screen picture: target/screen.png");
    }
}
