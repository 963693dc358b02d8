/*
 * Fetches lyric text for a song key, first from the local MusicLrc table and otherwise from a
 * remote lyrics service, then stores whatever it downloads. load is the only public method of the
 * class: on a cache miss it calls searchLyrics, which looks up a candidate id and access key and
 * hands them to downloadLyrics. Both of those use httpRequest for a blocking GET. The downloaded
 * content arrives Base64-encoded, and load decodes it before storing it and passing it to
 * CallBack.
 */
package com.torlarex.carlauncher.widget.common.lrc;

import com.torlarex.carlauncher.widget.LogEx;
import com.torlarex.carlauncher.widget.TaskExecutor;
import com.torlarex.carlauncher.widget.common.Base64Coder;
import com.torlarex.carlauncher.widget.common.CommonUtil;
import com.torlarex.carlauncher.widget.db.DbManage;
import com.torlarex.carlauncher.widget.db.model.MusicLrc;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 歌曲歌词工具类，通过第三方api获取歌词
 */

public class MusicLyricsUtil {

    /**
     * The key is passed back unchanged, so callers can match each answer to its request; lrc is
     * null when nothing was found.
     */
    public interface CallBack {
        void loadLrc(String key, String lrc);
    }

    /**
     * 加载歌词，优先读取本地缓存，没有则在线搜索并缓存
     */
    public static void load(final String key, final String duration, final CallBack back) {
        LogEx.d(MusicLyricsUtil.class, "load:" + key);
        // The lookup and all network calls run inside TaskExecutor.self().run, so load returns at
        // once. If anything in the body throws, the exception is only printed and the callback is
        // never invoked.
        TaskExecutor.self().run(() -> {
            try {
                MusicLrc musicLrc = DbManage.self().get(MusicLrc.class, key);
                // A cached row whose lyric fails CommonUtil.isNotNull counts as a miss, so an
                // empty entry leads to a fresh search.
                if (musicLrc != null && CommonUtil.isNotNull(musicLrc.getLrc())) {
                    back.loadLrc(key, musicLrc.getLrc());
                } else {
                    DownloadLyricsResult result = searchLyrics(key, duration);
                    if (result != null) {
                        // content is Base64 text, decoded to bytes and turned into a String using
                        // the result's charset, which downloadLyrics always sets to utf8.
                        String lrc = new String(Base64Coder.decode(result.getContent()), result.getCharset());
                        // The row is stored under the same key that get looks up, so the next load
                        // for this song is answered without network access.
                        DbManage.self().insertOrReplace(new MusicLrc().setKey(key).setLrc(lrc));
                        back.loadLrc(key, lrc);
                    } else {
                        back.loadLrc(key, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * http://lyrics.kugou.com/search
     * <p>
     * 搜索歌词候选，使用最后一个候选的id和accesskey下载歌词
     */
    private static DownloadLyricsResult searchLyrics(String key, String duration) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("ver", "1");
            params.put("man", "yes");
            params.put("client", "pc");
            params.put("keyword", key);
            params.put("duration", duration);
            String result = httpRequest("http://lyrics.kugou.com/search", params);
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                // status is a field in the JSON body, not the HTTP code; any other value falls
                // through to return null.
                if (jsonObject.getInt("status") == 200) {
                    JSONArray jsonArray = jsonObject.getJSONArray("candidates");
                    String id = null;
                    String accesskey = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        id = object.getString("id");
                        accesskey = object.getString("accesskey");
                    }
                    // With an empty candidates array the loop never runs, id and accesskey stay
                    // null, and no download is attempted.
                    if (CommonUtil.isNotNull(id)
                            && CommonUtil.isNotNull(accesskey)) {
                        return downloadLyrics(id, accesskey, "lrc");
                    } else {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * http://lyrics.kugou.com/download
     * <p>
     * {
     * "ver": 1,
     * "client": "pc",
     * "id": "",
     * "accesskey": "",
     * "fmt": "",
     * "charset": "utf8"
     * }
     */
    private static DownloadLyricsResult downloadLyrics(String id, String accesskey, String fmt) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("ver", "1");
            params.put("client", "pc");
            params.put("id", id);
            params.put("accesskey", accesskey);
            params.put("charset", "utf8");
            params.put("fmt", fmt);
            String result = httpRequest("http://lyrics.kugou.com/download", params);
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("status") == 200) {
                    DownloadLyricsResult downloadLyricsResult = new DownloadLyricsResult();
                    downloadLyricsResult.setCharset("utf8");
                    downloadLyricsResult.setContent(jsonObject.getString("content"));
                    downloadLyricsResult.setFmt(jsonObject.getString("fmt"));
                    return downloadLyricsResult;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String httpRequest(String url, Map<String, Object> params) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        StringBuilder builder = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            // first stays false until the first pair is written, and every later pair is preceded
            // by "&". Keys are added raw and only values are URL-encoded: {ver=1, keyword=a b}
            // becomes ver=1&keyword=a+b, in whatever order the HashMap iterates.
            boolean first = false;
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (!first) {
                    first = true;
                } else {
                    builder.append("&");
                }

                builder.append(String.format("%s=%s",
                        entry.getKey(), URLEncoder.encode(entry.getValue() + "", "utf-8")));
            }
        }

        String reqUrl = String.format("%s?%s", url, builder.toString());
        Request request = new Request.Builder().get()
                .url(reqUrl)
                .build();
        Call call = client.newCall(request);
        // execute blocks until a response arrives or a timeout throws, and that exception reaches
        // the caller's catch. Only 2xx responses return a body; any other response is closed and
        // gives null.
        Response response = call.execute();
        if (response.isSuccessful()) {
            return response.body().string();
        }
        response.close();
        return null;
    }

    /**
     * Holds one download: content is the still-encoded lyric, charset is the name used to decode
     * it, and fmt is the format the service reports.
     */
    public static class DownloadLyricsResult {
        private String charset;
        private String content;
        private String fmt;

        public String getCharset() {
            return charset;
        }

        public void setCharset(String charset) {
            this.charset = charset;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFmt() {
            return fmt;
        }

        public void setFmt(String fmt) {
            this.fmt = fmt;
        }
    }
}
