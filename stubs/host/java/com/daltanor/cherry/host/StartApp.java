package com.daltanor.cherry.host;

/*
 * The start: the host's part of launching the app (a phone can't be had here). Under Robolectric
 * it puts two stand-in headsets in range (editions 1 and 17) with Bluetooth and location on,
 * launches the manifest's launcher activity, lets the app run until it settles, taps the texts
 * given in -Dtaps (comma-separated, each followed by a settle), then prints the activity and
 * fragments it reached with their visible texts and saves a screenshot to -Dscreenshot.
 * -Dfirmware sets the headsets' firmware version (default 1.0.0.2, the bundled one).
 */

import android.app.Application;

import com.daltanor.cherry.ui.main.splash.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInHeadset blue = new StandInHeadset(
                "C0:FF:EE:00:00:01", "Headset Blue", 1, new byte[] {1, 0, 0, 2}, 80);
        StandInHeadset black = new StandInHeadset(
                "C0:FF:EE:00:00:11", "Headset Black", 17, new byte[] {1, 0, 0, 2}, 65);
        String firmware = System.getProperty("firmware", "1.0.0.2");
        blue.setFirmwareVersion(firmware);
        black.setFirmwareVersion(firmware);
        StandInHeadset.enableBluetoothAndLocation(app, blue, black);
        blue.putInRange(app);
        black.putInRange(app);

        Host host = new Host();
        host.launch(SplashActivity.class);
        long settle = Long.getLong("settle", 3000);
        host.run(settle);
        for (String text : System.getProperty("taps", "").split(",")) {
            if (text.trim().isEmpty()) continue;
            host.runUntilShown(text.trim(), 15000);
            host.tap(text.trim());
            host.run(settle);
        }

        System.out.println("Activity:  " + host.current().getClass().getSimpleName());
        System.out.println("Fragments: " + host.fragments());
        System.out.println("Texts:");
        for (String text : host.texts()) System.out.println("  " + text.replace('\n', ' '));
        File png = new File(System.getProperty("screenshot", "target/start.png"));
        host.screenshot(png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
