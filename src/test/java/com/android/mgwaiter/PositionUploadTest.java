/*
 * Checks that the position service uploads the waiter's location to the test server, first when it
 * starts and again each time its alarm fires. Each test logs in and runs the service that the main
 * screen started. It then reads the server's "positions" array under a lock and drives one more
 * cycle: wait for a fix, fire the scheduled alarm, idle the main looper so the broadcast is
 * handled, and run the service that broadcast started. Editing the server's "wifiPositions" data
 * before login decides whether a Wi-Fi position or a simulated GPS fix ends up in the upload.
 */
package com.android.mgwaiter;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.android.mgwaiter.service.LocationServiece;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norbetor.android.wrapmv.service.FMGpsLocationProvider;
import com.norbetor.android.wrapmv.service.FMLocationService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PositionUploadTest extends AppTestBase {

    private Context app;

    @Before
    public void onTheHotelsWifi() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.23"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /** Logs in and runs the position service the main screen starts; returns that first run's upload. */
    private JsonObject loggedInAndUploading() throws Exception {
        loggedIn();
        // Robolectric only records the intent passed to startService, so the service has to be
        // built and started by hand before anything is uploaded.
        runStartedService();
        // Exactly one upload is expected from the first run; a second upload here would make the
        // wait never end and fail the test.
        waitFor(() -> uploads().size() == 1);
        return uploads().get(0).getAsJsonObject();
    }

    private void runStartedService() {
        // getNextStartedService consumes the recorded intent, so successive calls take the service
        // starts in the order they happened.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationServiece.class.getName(), started.getComponent().getClassName());
        // The service is built with the recorded intent so it sees the same extras, then it gets
        // one onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(LocationServiece.class, started).create().startCommand(0, 1);
    }

    private static JsonArray uploads() {
        // The lock is the one the tests take when they edit server.data, and the deep copy gives
        // the caller a snapshot that later appends cannot change.
        synchronized (server) {
            return server.data.getAsJsonArray("positions").deepCopy();
        }
    }

    /** Waits for a fix, then lets the alarm come: the receiver starts the service, which uploads again. */
    private JsonObject nextUploadAfterAFix() throws Exception {
        // The alarm is only inspected once the location service holds a first position.
        waitFor(() -> FMLocationService.instance(app).getFirstMyLocatePosition() != null);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm must lie more than 25000 ms in the future, so a shorter upload interval fails
        // here.
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > 25000);
        // The count is taken before the alarm fires, so the new upload is the element at index
        // before.
        int before = uploads().size();
        alarm.operation.send();
        // Idling delivers the PendingIntent's broadcast to its receiver, which records the service
        // start that runStartedService then picks up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runStartedService();
        waitFor(() -> uploads().size() == before + 1);
        return uploads().get(before).getAsJsonObject();
    }

    @Test
    public void theWifiPositionAndItsZoneAreUploadedEveryInterval() throws Exception {
        JsonObject first = loggedInAndUploading();
        assertEquals("2", first.get("hotelCode").getAsString());
        assertEquals("大堂", first.get("areaName").getAsString());
        JsonObject next = nextUploadAfterAFix();
        // Coordinates come back as the strings the server stored, trailing zeros included, so they
        // are compared as text.
        assertEquals("12188430.50000", next.get("positionX").getAsString());
        assertEquals("2071270.2", next.get("positionY").getAsString());
        assertEquals("79980", next.get("mapNo").getAsString());
        assertEquals("1", next.get("floorNo").getAsString());
        assertEquals("大堂", next.get("areaName").getAsString());
    }

    @Test
    public void withoutAWifiPositionTheGpsFixIsUploaded() throws Exception {
        // An empty "wifiPositions" array leaves no Wi-Fi position, so only the GPS fix below can
        // supply one.
        server.data.add("wifiPositions", new JsonArray());
        loggedInAndUploading();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Inverse spherical Mercator turns projected metres into degrees: 12188550 /
        // 20037508.342789244 × 180 is about 109.49°.
        fix.setLongitude(12188550.0 * 180 / 20037508.342789244);
        // For y = 2071250: y / 20037508.34 × π ≈ 0.3247, exp gives ≈ 1.384, atan gives ≈ 0.945
        // rad, and × 360/π − 90 gives a latitude of about 18.3°.
        fix.setLatitude(Math.atan(Math.exp(2071250.0 / 20037508.342789244 * Math.PI)) * 360 / Math.PI - 90);
        fix.setAccuracy(8);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        JsonObject next = nextUploadAfterAFix();
        assertEquals("泳池", next.get("areaName").getAsString());
        assertEquals("79980", next.get("mapNo").getAsString());
        // The upload is compared as a number within 0.01, because converting degrees back to
        // metres need not reproduce the exact digits.
        assertEquals(12188550, Double.parseDouble(next.get("positionX").getAsString()), 0.01);
    }

    @Test
    public void gpsSwitchedOnAfterTheProviderWasMadeIsUsedAtStart() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location is off when the provider instance is created and is switched on only
        // afterwards, so start has to read the current setting rather than one captured at
        // creation.
        shadowOf(locations).setLocationEnabled(false);
        FMGpsLocationProvider gps = FMGpsLocationProvider.getInstance(app);
        shadowOf(locations).setLocationEnabled(true);
        gps.start();
        assertTrue(gps.isServerRunning());
        gps.stop();
    }

    @Test
    public void aPositionOutsideEveryZoneGetsTheFallback() throws Exception {
        // The first Wi-Fi position's x is changed before login, so the uploads that follow already
        // use x = 900.
        server.data.getAsJsonArray("wifiPositions").get(0).getAsJsonObject().addProperty("x", 900);
        loggedInAndUploading();
        assertEquals("水乐园", nextUploadAfterAFix().get("areaName").getAsString());
    }
}
