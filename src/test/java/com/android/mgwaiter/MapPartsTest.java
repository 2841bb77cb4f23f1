/*
 * Checks the bundled map and location libraries against local resources. Before each test
 * LoginActivity is started, which the setup method relies on to unpack the map resources, and the
 * application context is kept. The tests query place names from the shipped map database and drive
 * theme downloads and local theme packages through FMThemeDataManager. They also copy offline
 * voice files to the cache and read a MAC address through the location and MAC services. Finally
 * they probe live and dead ports and parse ping output, and upload positions to the call service
 * to compare distances.
 */
package com.android.mgwaiter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.android.mgwaiter.login.LoginActivity;
import com.norbetor.android.data.FMDataManager;
import com.norbetor.android.data.FMHttpRequest;
import com.norbetor.android.data.FMThemeDataManager;
import com.norbetor.android.map.geometry.FMTotalMapCoord;
import com.norbetor.android.wrapmv.FMConfig;
import com.norbetor.android.wrapmv.entity.FMOfflineResource;
import com.norbetor.android.wrapmv.ping.FMPingAddress;
import com.norbetor.android.wrapmv.ping.FMPingImp;
import com.norbetor.android.wrapmv.ping.FMPingResult;
import com.norbetor.android.wrapmv.service.FMCallService;
import com.norbetor.android.wrapmv.service.FMLocationService;
import com.norbetor.android.wrapmv.service.FMMacService;
import com.norbetor.drpeng.db.FMDBMapElement;
import com.norbetor.drpeng.db.FMDBMapElementDAO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapPartsTest extends AppTestBase {

    private Context app;

    @Before
    public void theMapResourcesAreUnpacked() throws Exception {
        app = RuntimeEnvironment.getApplication();
        start(LoginActivity.class);
    }

    /**
     * Collects the name field in result order so a query result can be compared as one list
     * string.
     */
    private static List<String> names(List<FMDBMapElement> elements) {
        List<String> names = new ArrayList<>();
        for (FMDBMapElement element : elements) {
            names.add(element.name);
        }
        return names;
    }

    @Test
    public void placesAreFoundInTheShippedDatabaseInTheCodesOrder() {
        FMDBMapElementDAO places = new FMDBMapElementDAO();
        // Each query runs against map 79980 with a search word, and the expected lists fix both
        // which places match and their order. The priority query yields three names, and queryName
        // with 2 yields one.
        assertEquals("[大堂, 大堂吧, 山景大堂]", names(places.queryPriorityName("79980", 1, "大堂", 0)).toString());
        assertEquals("[大堂吧]", names(places.queryName("79980", 2, "大堂", 0)).toString());
        assertEquals("[大堂吧, 中餐厅]", names(places.queryTypename(null, 0, "餐饮", 0)).toString());
    }

    @Test
    public void aThemeDownloadEndsInTheLicenceRefusalWhileALocalPackageUnpacks() throws Exception {
        List<String> events = new ArrayList<>();
        // Every callback is recorded as a string, so the test can assert that none fired or
        // exactly which one did.
        FMHttpRequest.OnFMRequstListener listener = new FMHttpRequest.OnFMRequstListener() {
            @Override
            public void onSuccess(File file) {
                events.add("success " + file.getName());
            }

            @Override
            public void onFailure(int code) {
                events.add("failure " + code);
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                events.add("progress");
            }
        };
        FMThemeDataManager themes = FMThemeDataManager.getDataManager();
        themes.downloadData(new FMHttpRequest("ocean", listener));
        // The licence check logs its refusal under tag KEY, and the test waits for that log before
        // checking that nothing else reacted.
        waitFor(() -> ShadowLog.getLogsForTag("KEY").size() > 0);
        assertEquals("key验证失败！", ShadowLog.getLogsForTag("KEY").get(0).msg);
        // the licence stand-in's refusal reached the handler: no retry, no failure callback
        assertTrue(ShadowLog.getLogsForTag("JsonHttpRH").isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AsyncHttpRH")) {
            assertFalse(item.msg, item.msg.contains("retry"));
        }
        assertTrue(events.isEmpty());
        // A refused download leaves no local data for the theme.
        assertNull(themes.getLocalData("ocean"));

        // A zip holding one forest.theme entry is written at the path the manager uses for the
        // forest package. The success event is asserted without waiting, so downloadData must
        // unpack a local package before it returns.
        File packageFile = new File(themes.getFMThemePackagePath("forest"));
        packageFile.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(packageFile))) {
            zip.putNextEntry(new ZipEntry("forest.theme"));
            zip.write("{\"background\":\"#2f7d32\"}".getBytes(StandardCharsets.UTF_8));
        }
        themes.downloadData(new FMHttpRequest("forest", listener));
        assertEquals("[success forest.theme]", events.toString());
        assertTrue(themes.getLocalData("forest").isFile());

        // a package that does not unpack is not a theme: it is asked for again
        Files.write(new File(themes.getFMThemePackagePath("desert")).toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        themes.downloadData(new FMHttpRequest("desert", listener));
        // A second KEY log marks the new request for desert. The events still hold only the forest
        // success, so no callback came for the bad package.
        waitFor(() -> ShadowLog.getLogsForTag("KEY").size() > 1);
        assertEquals("[success forest.theme]", events.toString());
    }

    @Test
    public void theOfflineVoiceFilesAreCopiedIntoTheCache() throws Exception {
        FMOfflineResource voices = new FMOfflineResource(app, FMOfflineResource.VOICE_MALE);
        // The text file's path is built from FMDataManager's cache directory plus a fixed
        // subdirectory.
        assertEquals(FMDataManager.getCacheDirectory() + "baiduTTS" + File.separator + "bd_etts_text.dat", voices.getTextFileName());
        // The model file copied to the cache must decode as UTF-8 to exactly the shipped male
        // voice model text.
        assertEquals("offline speech model: male voice\n",
                new String(Files.readAllBytes(new File(voices.getModelFileName()).toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(voices.getTextFileName()).isFile());
    }

    @Test
    public void theMacAddressComesFromTheDhcpService() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.23"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        FMLocationService.instance(app);
        // The MAC request is made only after the locate border manager has a server config.
        waitFor(() -> FMConfig.getConfig().getLocateBorderManager().getServerConfig() != null);
        AtomicReference<String> mac = new AtomicReference<>();
        // The MAC arrives through a callback, so an AtomicReference carries it to the polling test
        // thread.
        FMMacService.instance().getMacAddress(app, mac::set);
        waitFor(() -> mac.get() != null);
        assertEquals("A4:5E:60:11:22:33", mac.get());
    }

    @Test
    public void pingSocketAndHttpChecksAnswerForLiveAndDeadPorts() throws Exception {
        int dead;
        // A port is taken and released so it is expected to be closed when probed, giving a dead
        // address.
        try (ServerSocket free = new ServerSocket(0)) {
            dead = free.getLocalPort();
        }
        String live = server.baseUrl() + "/hotelcallservice/html5/spread/waiterSpreadValidate.html";
        String gone = "http://127.0.0.1:" + dead + "/";
        // 1000 is passed as the timeout. On failure the result's error text becomes the assertion
        // message.
        FMPingResult ping = FMPingImp.ping(new FMPingAddress("127.0.0.1", 1000));
        assertTrue(ping.error, ping.isReachable);
        // scan and connect must both be true for the test server's live page and false for the
        // released port.
        assertTrue(FMPingImp.scan(new FMPingAddress(live, 1000)));
        assertFalse(FMPingImp.scan(new FMPingAddress(gone, 1000)));
        assertTrue(FMPingImp.connect(new FMPingAddress(live, 1000)));
        assertFalse(FMPingImp.connect(new FMPingAddress(gone, 1000)));

        // getPingStatus parses ping output. 100% packet loss marks the host unreachable with that
        // phrase as the error. With an rtt line, the avg field, 0.045 out of
        // 0.031/0.045/0.052/0.010, becomes timeTaken.
        FMPingResult lost = FMPingImp.getPingStatus(new FMPingResult("h"),
                "1 packets transmitted, 0 received, 100% packet loss, time 0ms\n");
        assertFalse(lost.isReachable);
        assertEquals("100% packet loss", lost.error);
        FMPingResult answered = FMPingImp.getPingStatus(new FMPingResult("h"),
                "1 packets transmitted, 1 received, 0% packet loss, time 0ms\nrtt min/avg/max/mdev = 0.031/0.045/0.052/0.010 ms\n");
        assertTrue(answered.isReachable);
        assertEquals(0.045f, answered.timeTaken, 0.0001f);
    }

    /**
     * Builds a coordinate on map 79980, group 1, at z 0 for the position uploads.
     */
    private static FMTotalMapCoord at(double x, double y) {
        FMTotalMapCoord coord = new FMTotalMapCoord(x, y, 0);
        coord.setMapId("79980");
        coord.setGroupId(1);
        return coord;
    }

    @Test
    public void theCallServiceUploadsWatchesAndTestsRouteDistance() throws Exception {
        FMCallService calls = FMCallService.instance();
        // start must succeed before uploading, and destroy runs in finally so the service is torn
        // down even when an assertion fails.
        assertTrue(calls.start());
        try {
            // Devices 01 and 02 differ by 6 in x and 8 in y, a straight-line gap of 10, while 03
            // lies 500 from 01 in x. With a limit of 20, 01 to 02 must pass and 01 to 03 must
            // fail.
            calls.uploadPosition("AA:00:00:00:00:01", at(12188450, 2071250));
            calls.uploadPosition("AA:00:00:00:00:02", at(12188456, 2071258));
            calls.uploadPosition("AA:00:00:00:00:03", at(12188950, 2071250));
            for (String mac : new String[]{"AA:00:00:00:00:01", "AA:00:00:00:00:02", "AA:00:00:00:00:03"}) {
                calls.addMonitoredMacAddress(mac);
            }
            // Positions become readable asynchronously after the addresses are monitored, so the
            // last uploaded one is awaited before any is read.
            waitFor(() -> calls.getPosition("AA:00:00:00:00:03") != null);
            assertEquals(12188456, calls.getPosition("AA:00:00:00:00:02").getMapCoord().x, 0.001);
            assertTrue(calls.testDistance("AA:00:00:00:00:01", "AA:00:00:00:00:02", 20));
            assertFalse(calls.testDistance("AA:00:00:00:00:01", "AA:00:00:00:00:03", 20));
        } finally {
            calls.destroy();
        }
    }
}
