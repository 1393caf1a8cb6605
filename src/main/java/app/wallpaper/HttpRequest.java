/*
 * Builds and sends one blocking HTTP request with the Apache HttpClient and stores the response
 * text in responseBody. execute turns the chosen HttpMethod plus the params and headers lists into
 * a request object. executeRequest then sends it through a fresh client, reads the whole body as
 * text, and shuts the client down. The object keeps its lists between calls, so reusing it resends
 * the earlier params and headers.
 */
package app.wallpaper;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fill params and headers, call execute, then read responseBody. When there is no entity or the
 * request fails, responseBody is null.
 */
public class HttpRequest {

    public String url;
    public ArrayList<NameValuePair> params;
    public ArrayList<NameValuePair> headers;
    public String responseBody;

    // constructor
    public HttpRequest(String url) {
        this.url = url;
        params = new ArrayList<NameValuePair>();
        headers = new ArrayList<NameValuePair>();
    }

    public static String readStream(InputStream is) {

        // Decodes with the platform default charset and appends a newline after every line,
        // including the last, so "a\nb" reads back as "a\nb\n". An IOException partway through
        // returns the text read so far, and the stream is closed in every case.
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = rd.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public void execute(HttpMethod method) {
        HttpUriRequest request = null;
        String combinedParams = "";
        try {
            switch (method) {
                case GET:
                    // add parameters
                    if (!params.isEmpty()) {
                        combinedParams += "?";
                        for (NameValuePair p : params) {
                            String paramString = p.getName() + "="
                                    + URLEncoder.encode(p.getValue(), "UTF-8");
                            if (combinedParams.length() > 1)
                                combinedParams += "&" + paramString;
                            else
                                combinedParams += paramString;
                        }
                    }

                    HttpGet get = new HttpGet(url + combinedParams);

                    // add headers
                    for (NameValuePair h : headers)
                        get.addHeader(h.getName(), h.getValue());
                    request = get;
                    break;

                case MULTIPART:
                    // Sends a POST with no body; params are ignored and only headers are added.
                    HttpPost multipart = new HttpPost(url);
                    multipart.setEntity(null);


                    // add headers
                    for (NameValuePair h : headers)
                        multipart.addHeader(h.getName(), h.getValue());
                    request = multipart;
                    break;
                case POST:
                    HttpPost post = new HttpPost(url);

                    // add parameters
                    if (!params.isEmpty())
                        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    // add headers
                    for (NameValuePair h : headers)
                        post.addHeader(h.getName(), h.getValue());

                    request = post;
                    break;
                case DELETE:
                    // Params are ignored here; only headers are sent.
                    HttpDelete delete = new HttpDelete(url);
                    for (NameValuePair h : headers)
                        delete.addHeader(h.getName(), h.getValue());
                    request = delete;
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            // rethrown unchecked, without wrapping
            throw HttpRequest.<RuntimeException>sneakyThrow(e);
        }

        executeRequest(request);
    }

    public final void executeRequest(HttpUriRequest request) {

        DefaultHttpClient client = new DefaultHttpClient();
        HttpResponse httpResponse;
        // Cleared first so that a failed or bodiless response never leaves the previous call's
        // text behind.
        responseBody = null;

        try {
            // Runs through the Firebase Performance wrapper, which records network metrics around
            // the client's execute call.
            httpResponse = FirebasePerfHttpClient.execute(client, request);

            HttpEntity entity = httpResponse.getEntity();

            if (entity != null) {
                InputStream instream = entity.getContent();
                responseBody = readStream(instream);

                instream.close();
            }

        } catch (ClientProtocolException e) {
            // Protocol and I/O failures are logged and swallowed. Callers see them as a null
            // responseBody.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Released in every case, so a client is never reused; each call builds its own.
            client.getConnectionManager().shutdown();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
