package com.brivonex.marriage.platform.webservices;

import android.net.Uri;
import android.text.TextUtils;

import com.brivonex.marriage.platform.config.AppState;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One call to the server whose JSON reply is parsed into the result class. It is a GET of the URL,
 * or a form POST when post parameters are set. The session token of the signed-in user is added to
 * the query as token, so the server knows the caller. A reply other than HTTP 2xx fails the request.
 */
public class JsonRequest<T> extends SpiceRequest<T> {

    private static final int TIMEOUT = 20 * 1000;

    private String url;

    private Map<String, String> postParameters;

    public JsonRequest(Class<T> clazz) {
        super(clazz);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPostParameters(Map<String, String> postParameters) {
        this.postParameters = postParameters;
    }

    @Override
    public T loadDataFromNetwork() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(buildUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (postParameters != null) {
                byte[] body = buildForm().getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            String content = readBody(connection);
            return AppState.getJsonParser().createJsonParser(content).parseAndClose(getResultType());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The URLs are built with raw values (spaces, Chinese text, '|'), so characters a URL may not
     * hold are percent-encoded here as UTF-8; what is already encoded stays as it is.
     */
    private String buildUrl() {
        StringBuilder sb = new StringBuilder(url);
        String token = AppState.getToken();
        if (!TextUtils.isEmpty(token)) {
            sb.append(url.indexOf('?') < 0 ? '?' : '&').append("token=").append(token);
        }
        return Uri.encode(sb.toString(), "!#$%&'()*+,-./:;=?@[]_~");
    }

    private String buildForm() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : postParameters.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
            if (entry.getValue() != null) {
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    /**
     * Decodes with the charset the server names, UTF-8 when it names none.
     */
    private static String readBody(HttpURLConnection connection) throws IOException {
        String charset = "UTF-8";
        String contentType = connection.getContentType();
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    charset = part.substring("charset=".length()).replace("\"", "");
                }
            }
        }
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), charset);
        } finally {
            in.close();
        }
    }
}
