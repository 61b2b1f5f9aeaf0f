/*
 * Stand-in for the HTTP wrapper library com.medy.retrofitwrapper. One request: an id, a URL, an
 * HTTP verb, params and a request model (sent together as one JSON body, files as name and
 * base64 content), and extras kept on the client. send() runs the real HTTP call on a background
 * thread and hands the finished request back on the main thread, first to the application (when
 * it listens, so it sees every reply, a 401 among them) and then to the caller's listener.
 */
package com.medy.retrofitwrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebRequest {

    /**
     * Implemented by the application to add headers (the signed-in user's token) to every request.
     */
    public interface HeaderProvider {
        Map<String, String> getWebRequestHeaders();
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(File.class, (JsonSerializer<File>) (file, type, context) -> {
                if (!file.isFile()) return null;
                try {
                    JsonObject object = new JsonObject();
                    object.addProperty("name", file.getName());
                    object.addProperty("base64", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
                    return object;
                } catch (IOException e) {
                    return null;
                }
            })
            .create();

    private final int webRequestId;
    private final String url;
    private final String method;
    private Object requestModel;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Object> extras = new HashMap<>();
    private int responseCode;
    private String responseString;

    public WebRequest(int webRequestId, String url, String method) {
        this.webRequestId = webRequestId;
        this.url = url;
        this.method = method;
    }

    public void setRequestModel(Object requestModel) {
        this.requestModel = requestModel;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtraData(String key) {
        return extras.get(key);
    }

    public int getWebRequestId() {
        return webRequestId;
    }

    /**
     * The HTTP status of the reply, 0 when no reply came.
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * The reply's JSON read as the given class; null when there is no reply or it does not parse.
     */
    public <T> T getResponsePojo(Class<T> pojoClass) {
        try {
            return GSON.fromJson(responseString, pojoClass);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public void send(Context context, final WebServiceResponseListener listener) {
        final Context app = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (listener != null) {
            listener.onWebRequestPreResponse(this);
        }
        EXECUTOR.execute(() -> {
            execute(app instanceof HeaderProvider ? ((HeaderProvider) app).getWebRequestHeaders() : null);
            mainHandler.post(() -> {
                if (app instanceof WebServiceResponseListener && app != listener) {
                    ((WebServiceResponseListener) app).onWebRequestResponse(this);
                }
                if (listener != null) {
                    listener.onWebRequestResponse(this);
                }
            });
        });
    }

    private void execute(Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if ("POST".equals(method)) {
                JsonObject body = requestModel == null ? new JsonObject() : GSON.toJsonTree(requestModel).getAsJsonObject();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    JsonElement value = param.getValue() == null ? null : new JsonPrimitive(param.getValue());
                    body.add(param.getKey(), value);
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            responseCode = connection.getResponseCode();
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            responseString = in == null ? null : readAll(in);
        } catch (IOException e) {
            responseCode = 0;
            responseString = null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
