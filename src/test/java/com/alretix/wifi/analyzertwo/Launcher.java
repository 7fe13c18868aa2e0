/*
 * Renders the app once for inspection instead of asserting anything. Networks are read from a text
 * file and played as three scans three seconds apart. The window's decor view is then drawn into a
 * bitmap and saved as a PNG. NATIVE graphics mode is what makes that drawing produce real pixels.
 */
package com.alretix.wifi.analyzertwo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host, Robolectric, with the wifi radio playing the networks of a scan file
 * (one a line: SSID,BSSID,capabilities,frequency,level), and writes the screen to
 * target/screen.png. Not a test: run it with
 * mvn -B test -Dtest=Launcher [-Dscan=path/to/scan.txt]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void run() throws Exception {
        List<android.net.wifi.ScanResult> networks = new ArrayList<android.net.wifi.ScanResult>();
        // The scan property picks the file, with the bundled resource as default; a line must
        // split into exactly five fields or it is skipped, so an SSID holding a comma is dropped,
        // and the two numbers are trimmed so spaces after commas still parse.
        BufferedReader reader = new BufferedReader(new FileReader(System.getProperty("scan", "src/test/resources/scan.txt")));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            String[] f = line.split(",");
            if (f.length == 5) {
                networks.add(Radio.network(f[0], f[1], f[2], Integer.parseInt(f[3].trim()), Integer.parseInt(f[4].trim())));
            }
        }
        reader.close();

        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Three rounds, each followed by three seconds of main-looper time, so the screen is drawn
        // after repeated updates rather than only the first.
        for (int i = 0; i < 3; i++) {
            Radio.scan(screen, networks.toArray(new android.net.wifi.ScanResult[0]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }

        View window = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; PNG is lossless, so the quality of 100
        // has no effect.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the project root when run
        // through Maven.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
