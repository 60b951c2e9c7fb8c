/*
 * Points the app's settings, download and preview addresses at the backend given in the backend
 * system property, then launches the app through AppHost and waits for home. It prints every
 * activity the host opened and draws home's window into a PNG.
 */
package beauty.makup.photoeditor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import beauty.makup.photoeditor.Utils.CommonUtilities;
import beauty.makup.photoeditor.activities.MainActivity;
import beauty.makup.photoeditor.exit.services.Common;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not one of the tests): with the backend stand-in running, launches the app's
 * launcher activity, runs until home is up, prints each screen that opened and saves a screenshot
 * of home as target/home.png.
 * mvn test -Dtest=StartApp -Dbackend=http://127.0.0.1:18080
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // An empty default fails the check below with a hint on how to pass the address.
        String backend = System.getProperty("backend", "");
        assertTrue("give the backend's address: -Dbackend=http://127.0.0.1:PORT", backend.startsWith("http"));
        // All three addresses are set before launch so the first sync already uses them.
        CommonUtilities.SettingUrl = backend + "/appAdmin/index.php/api/getsetting?";
        CommonUtilities.SetDownloadUrl = backend + "/appAdmin/index.php/api/setdownload";
        Common.PreviewURL = backend + "/appAdmin/uploads/";

        AppHost host = new AppHost();
        host.launch();
        assertTrue("home opened", host.runUntil(() -> host.opened(MainActivity.class) != null, 60000));
        // Home gets 3000 more of run time after it opens, before the listing and the drawing.
        host.advance(3000);
        for (Activity activity : host.activities) {
            System.out.println("screen opened: " + activity.getClass().getName());
        }
        // The decor view is drawn so the whole window, not just the content, ends up in the shot.
        View home = host.opened(MainActivity.class).getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888);
        home.draw(new Canvas(shot));
        // The path is relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen saved: target/home.png");
    }
}
