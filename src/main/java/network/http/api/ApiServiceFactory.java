package network.http.api;

import com.file.function.http.ApiClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates Retrofit API services (Gson bodies, RxJava 2 calls) over ApiClient's shared OkHttp
 * client. One Retrofit is kept per key and rebuilt when the key is used with another base URL.
 */
public final class ApiServiceFactory {

    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    private ApiServiceFactory() {
    }

    public static synchronized <T> T create(String key, String baseUrl, Class<T> service) {
        Retrofit retrofit = retrofits.get(key);
        if (retrofit == null || !retrofit.baseUrl().equals(HttpUrl.get(baseUrl))) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(ApiClient.getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(key, retrofit);
        }
        return retrofit.create(service);
    }
}
