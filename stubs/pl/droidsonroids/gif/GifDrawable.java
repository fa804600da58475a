// Stand-in for android-gif-drawable's drawable (its decoder needs Android-only native libraries):
// reads the GIF, refuses data without a GIF signature and shows its first frame, decoded with
// BitmapFactory.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(byte[] bytes) throws IOException {
        super(null, firstFrame(bytes));
    }

    public GifDrawable(Resources res, int id) throws IOException {
        this(read(res.openRawResource(id)));
    }

    /** One frame is all that is decoded here, so starting only logs. */
    public void start() {
        Log.i("GifDrawable", "start");
    }

    private static Bitmap firstFrame(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length < 6 || !new String(bytes, 0, 4, "US-ASCII").equals("GIF8")) {
            throw new IOException("not a GIF");
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("GIF frame could not be decoded");
        }
        return bitmap;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
