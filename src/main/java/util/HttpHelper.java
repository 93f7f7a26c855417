package util;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;

public class HttpHelper {

    private final OkHttpClient client = new OkHttpClient();

    /**
     * "POST" sends params as a form body, any other method a GET with params as the query string.
     * Returns the response body; errors, including a bad url, reach the caller.
     */
    public String makeRequest(String url, String method, List<NameValuePair> params) throws IOException {
        Request.Builder request = new Request.Builder();
        if (method.equals("POST")) {
            FormBody.Builder form = new FormBody.Builder();
            for (NameValuePair param : params) {
                form.add(param.getName(), param.getValue());
            }
            request.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (NameValuePair param : params) {
                query.addQueryParameter(param.getName(), param.getValue());
            }
            request.url(query.build());
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }
}
