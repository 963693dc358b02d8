package com.torlarex.carlauncher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;

import com.sun.net.httpserver.HttpServer;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SGetMusicLrcReq;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CGetMusicLrcLoaded;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 7 and the lyrics cache of issue 6, through MainService's bridge: a local .lrc beside the
 * song in its charset, else the lyrics server's lyrics, cached for the next request.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricsTest {
    private static final String TEXT = "[ti:晴天]\n[00:01.00]故事的小黄花";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private IBinder server;
    private final TestHost.Launcher launcher = new TestHost.Launcher();

    @Before
    public void setUp() throws Exception {
        TestHost.setDefaultLauncher("com.torlarex.carlauncher");
        server = TestHost.startMainService().onBind(null);
        launcher.register(server);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        TestHost.resetEventBus();
    }

    private void request(String key, String path) throws Exception {
        launcher.action(server, new C2SGetMusicLrcReq().setKey(key).setPath(path).setTime(269));
    }

    /** The lyrics the launcher got for the key, in order. */
    private List<String> lrcs(String key) {
        return launcher.notices.stream().filter(n -> n.type == 204)
                .map(n -> GsonUtil.getGson().fromJson(n.json, S2CGetMusicLrcLoaded.class))
                .filter(l -> key.equals(l.getKey())).map(S2CGetMusicLrcLoaded::getLrc).collect(Collectors.toList());
    }

    /** Writes name.lrc in the charset and asks for the lyrics of name.mp3 beside it. */
    private String local(String name, String text, String charset) throws Exception {
        Files.write(new File(tmp.getRoot(), name + ".lrc").toPath(), text.getBytes(charset));
        request(name, new File(tmp.getRoot(), name + ".mp3").getPath());
        assertTrue(TestHost.waitFor(() -> lrcs(name).size() == 1));
        return lrcs(name).get(0);
    }

    @Test
    public void gbkLrcBesideSongIsDecoded() throws Exception {
        assertEquals(TEXT, local("song", TEXT, "GBK"));
    }

    /** EncodingDetect's other rules: UTF-16 by either byte-order mark, UTF-8 with or without one. */
    @Test
    public void otherLocalCharsetsAreDetected() throws Exception {
        assertEquals(TEXT, local("be", TEXT, "UTF-16"));
        assertEquals(TEXT, local("le", TEXT, "x-UTF-16LE-BOM"));
        assertEquals(TEXT, local("utf8", TEXT, "UTF-8"));
        assertTrue(local("bom", "\uFEFF" + TEXT, "UTF-8").endsWith(TEXT));
    }

    @Test
    public void serverLyricsAreCachedAndUnknownKeywordGetsNone() throws Exception {
        String key = "Jay - Sunny Day";
        File dir = tmp.newFolder("server");
        Files.write(new File(dir, key + ".lrc").toPath(), TEXT.getBytes("UTF-8"));
        HttpServer http = (HttpServer) Class.forName("LyricsServer").getMethod("start", int.class, File.class)
                .invoke(null, 0, dir);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
        try {
            request("Nobody - Nothing", null);
            // No song.lrc beside it: the server is asked.
            request(key, new File(tmp.getRoot(), "song.mp3").getPath());
            assertTrue(TestHost.waitFor(() -> lrcs(key).size() == 1));
        } finally {
            http.stop(0);
        }
        assertEquals(TEXT, lrcs(key).get(0));
        // Asked before the found one, so it has been answered by now: with nothing.
        assertTrue(lrcs("Nobody - Nothing").isEmpty());
        request(key, null);
        assertTrue(TestHost.waitFor(() -> lrcs(key).size() == 2));
        assertEquals(TEXT, lrcs(key).get(1));
    }
}
