/*
 * Resolves a channel's stream or time-shift URLs from a signed server request, from the two-level
 * StreamCache, or from both, depending on a strategy number. resolve drives the flow: it calls
 * fetchFromServer and getFromCache, turns responses into URL lists with extractUrls, stores fresh
 * responses in the cache, and uses padList to match the number of backup URLs. Requests depend on
 * shared state: PlaybackState's store supplies the time offset, region and ISP, RequestParams
 * supplies the uuid and token headers, and BaseUrl supplies the endpoint.
 */
package app.stream;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bridafen.helper.stream.StreamOuterClass;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StreamRepository {

    public final StreamCache cache;

    @Nullable
    public final StreamOuterClass.Response fetchFromServer(@NonNull String channel) throws Exception {
        PlaybackState state = PlaybackState.instance;

        // Server time in seconds: the stored diff_time offset in milliseconds is added before
        // dividing. With a local clock of 1000500 ms and diff_time 2000, tm is 1002.
        long tm = (System.currentTimeMillis() + state.store.kv.decodeLong("diff_time", 0L)) / 1000;
        String uuid = RequestParams.get("uuid");
        String region = state.store.kv.decodeString("region_id", null);
        String isp = state.store.kv.decodeString("isp", null);
        // The stored ISP name is matched against Chinese carrier substrings, in this order, to a
        // fixed code; a missing or unmatched name becomes unknown.
        if (isp != null) {
            if (isp.contains("电信")) {
                isp = "telecom";
            } else if (isp.contains("联通")) {
                isp = "unicom";
            } else if (isp.contains("移动")) {
                isp = "mobile";
            } else if (isp.contains("广电")) {
                isp = "gdbd";
            } else if (isp.contains("长城") || isp.contains("鹏博士")) {
                isp = "gwbd";
            } else if (isp.contains("铁通")) {
                isp = "ttbd";
            } else {
                isp = "unknown";
            }
        } else {
            isp = "unknown";
        }
        // sign = md5(channel + tm + uuid + region + isp) as lowercase hex, empty on failure
        byte[] signSource = (channel + tm + uuid + region + isp).getBytes();
        String sign = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(signSource);
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                // Masking with 0xff turns a signed byte into 0..255, and a single-digit result
                // gets a leading zero, so byte 0x0a becomes 0a and a digest yields 32 characters.
                String part = Integer.toHexString(b & 0xff);
                if (part.length() == 1) {
                    hex.append('0');
                }
                hex.append(part);
            }
            sign = hex.toString();
        } catch (Throwable ignored) {}
        String signParam = sign + "&ver=1.0.8";

        String baseUrl = BaseUrl.url;
        // Parameters are joined with & when the base URL already has a query, and with ?
        // otherwise; the values are not URL-encoded.
        String url = baseUrl + (baseUrl.contains("?") ? "&" : "?") +
                String.format("channel_id=%s&tm=%s&uuid=%s&region=%s&isp=%s&sign=%s", channel, tm, uuid, region, isp, signParam);
        HttpRequest request = HttpRequest.open(url).setHeaders(RequestParams.tokenParams);
        // A timeout raises an exception, which resolve propagates for strategies 0 and 1 and
        // absorbs for strategy 2.
        request.connection.setConnectTimeout(3000);
        request.connection.setReadTimeout(5000);
        ByteArrayOutputStream output = request.byteStream();
        try {
            BufferedInputStream input = request.buffer();
            // The buffered input is both the stream that is read and the Closeable the task closes
            // afterwards; an IOException is rewrapped as HttpRequestException.
            new StreamCopyTask(request, input, request.ignoreCloseExceptions, input, output).call();
        } catch (IOException e) {
            throw new HttpRequest.HttpRequestException(e);
        }
        byte[] data = output.toByteArray();
        // The whole body is parsed as one protobuf Response, and malformed bytes throw from
        // parseFrom.
        return data == null ? null : StreamOuterClass.Response.parseFrom(data);
    }

    @Nullable
    public final StreamOuterClass.Response getFromCache(@NonNull String channel) {
        // Memory is checked first. A disk hit is parsed and returned without being put back into
        // memory, so later lookups parse it from disk again.
        StreamCache.CacheEntry entry = cache.memoryCache.get(channel);
        StreamOuterClass.Response response = entry == null ? null : entry.response;
        if (response == null) {
            try {
                DiskCache.Entry cacheEntry = cache.diskCache.get(channel);
                if (cacheEntry != null) {
                    return StreamOuterClass.Response.parseFrom(cacheEntry.data[0]);
                }
            } catch (Throwable e) {
                Logger.log("StreamsCache", "getDisk", e);
            }
        }
        return response;
    }

    @Nullable
    public final List<String> extractUrls(@Nullable StreamOuterClass.Response response,
                                     boolean streams) {
        // When streams is true the live stream list is used, otherwise the time-shift list. The
        // result is null only when there is no response; an empty list stays empty.
        if (response == null) {
            return null;
        }
        StreamOuterClass.ChannelStream data = response.getData();
        List<String> urls;
        if (streams) {
            List<StreamOuterClass.Stream> list = data.getStreamsList();
            urls = new ArrayList<>(list.size());
            for (StreamOuterClass.Stream one : list) {
                urls.add(one.getUrl());
            }
        } else {
            List<StreamOuterClass.TimeShift> list = data.getTimeShiftsList();
            urls = new ArrayList<>(list.size());
            for (StreamOuterClass.TimeShift one : list) {
                urls.add(one.getUrl());
            }
        }
        return urls;
    }

    /**
     * Resizes urls to the size of backupUrls. Extra entries are dropped into a new list, and
     * missing ones are appended in place by cycling from the start, so 2 urls and 5 backups give
     * u0,u1,u0,u1,u0. Appending needs a non-empty, mutable urls; resolve passes only non-empty
     * ArrayLists from extractUrls.
     */
    public final List<String> padList(List<String> backupUrls, List<String> urls) {
        int backupCount = backupUrls.size();
        int urlCount = urls.size();
        if (backupCount != urlCount) {
            if (backupCount < urlCount) {
                List<String> newList = new ArrayList<>(backupCount);
                for (int i = 0; i < backupCount; ++i) {
                    newList.add(urls.get(i));
                }
                urls = newList;
            } else {
                for (int i = urlCount; i < backupCount; ++i) {
                    urls.add(urls.get(i % urlCount));
                }
            }
        }
        return urls;
    }

    @WorkerThread
    @Nullable
    public StreamResult resolve(int strategy, @NonNull final String channel, @Nullable List<String> backupUrls,
                                final boolean streams) throws Exception {
        // Without backups there is nothing to pad against, so no lookup happens at all.
        if (backupUrls == null || backupUrls.isEmpty()) {
            return null;
        }
        // Custom channels skip the server and cache and use the backups as given, with source 0.
        if (channel.startsWith("custom_")) {
            return new StreamResult(0, channel, backupUrls);
        }
        List<String> urls;
        StreamOuterClass.Response response;
        StreamResult result = null;
        // The first StreamResult argument marks the source: 0 custom, 1 cache, 2 server. An
        // unrecognized strategy matches no case and returns null.
        switch (strategy) {
            case 1:
                // 优先使用缓存
                urls = extractUrls(getFromCache(channel), streams);
                // Strategy 1 returns cached URLs at once and refreshes in the background; only a
                // response holding data of the requested kind replaces the cache entry.
                if (urls != null && !urls.isEmpty()) {
                    // 异步刷新缓存
                    ExecutorService refresh = Executors.newSingleThreadExecutor();
                    refresh.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Logger.log("xj_helper", "refresh server data when using cache first strategy");
                                StreamOuterClass.Response response = fetchFromServer(channel);
                                if (hasData(response, streams)) {
                                    cache.put(channel, response);
                                }
                            } catch (Throwable ignored) {}
                        }
                    });
                    // Its thread ends once the refresh has run.
                    refresh.shutdown();
                    return new StreamResult(1, channel, padList(backupUrls, urls));
                }
                // 无缓存, 同步刷新
                response = fetchFromServer(channel);
                urls = extractUrls(response, streams);
                if (urls != null && !urls.isEmpty()) {
                    cache.put(channel, response);
                    result = new StreamResult(2, channel, padList(backupUrls, urls));
                }
                break;
            case 0:
                // 同步刷新请求
                response = fetchFromServer(channel);
                urls = extractUrls(response, streams);
                if (urls != null && !urls.isEmpty()) {
                    cache.put(channel, response);
                    result = new StreamResult(2, channel, padList(backupUrls, urls));
                }
                break;
            case 2:
                // 优先请求服务器, 失败时使用缓存
                try {
                    // Strategy 2 treats any fetch error like an empty response and falls back to
                    // the cache.
                    response = fetchFromServer(channel);
                } catch (Throwable thr) {
                    response = null;
                }
                urls = extractUrls(response, streams);
                if (urls != null && !urls.isEmpty()) {
                    cache.put(channel, response);
                    result = new StreamResult(2, channel, padList(backupUrls, urls));
                } else {
                    urls = extractUrls(getFromCache(channel), streams);
                    if (urls != null && !urls.isEmpty()) {
                        result = new StreamResult(1, channel, padList(backupUrls, urls));
                    }
                }
                break;
        }
        return result;
    }

    public StreamRepository(@NonNull Context context) {
        cache = new StreamCache(context);
    }

    /**
     * Applies the same emptiness test as extractUrls; the background refresh uses it to avoid
     * caching a response without URLs.
     */
    private static boolean hasData(@Nullable StreamOuterClass.Response response, boolean streams) {
        if (response == null) {
            return false;
        }
        if (streams) {
            return response.getData().getStreamsCount() > 0;
        }
        return response.getData().getTimeShiftsCount() > 0;
    }

}
