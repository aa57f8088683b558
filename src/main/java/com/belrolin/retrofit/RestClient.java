/*
 * Builds and caches one Retrofit instance per remote base URL, each created on first use and each
 * with its own OkHttpClient from httpClient. Every base URL passes through address, so setting the
 * belrolin.server property sends all traffic to one plain-HTTP server while keeping each path.
 * Requests get three headers from an application interceptor, and bodies are decoded with Gson.
 * getApiInterface and getRetrofit fill the same field, so whichever runs first builds it.
 */
package com.belrolin.retrofit;

import android.content.res.Resources;

import com.belrolin.MyApplication;
import com.belrolin.database.CommonData;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RestClient {
    private static final Integer BKS_KEYSTORE_RAW_FILE_ID = 0   ;
    private static final Integer SSL_KEY_PASSWORD_STRING_ID =  BKS_KEYSTORE_RAW_FILE_ID;

    private static Retrofit retrofitForGoogle = null;
    private static Retrofit retrofitForHere = null;
    private static Retrofit retrofitForMercado = null;
    private static Retrofit retrofit = null;
    private static Retrofit retrofitForAddressWorld = null;
    private static Retrofit retrofitForRevGeocode = null;
    private RestClient() {
    }

    /** The address, or with the property belrolin.server ("host:port") set, its path on that server (the stand-in). */
    public static String address(String url) {
        String server = System.getProperty("belrolin.server");
        // Only the URL's path is kept, so scheme, host, query and fragment are replaced; the maps
        // base keeps /maps/api/ with its trailing slash, which Retrofit requires of a base URL.
        return server == null ? url : "http://" + server + URI.create(url).getPath();
    }


    public static ApiInterface getApiInterface() {
        if (retrofit == null)
            retrofit = new Retrofit.Builder()
                    .baseUrl(address("https://liveapi.company.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient().build())
                    .build();

        // create returns a new proxy on each call, but all proxies share the cached Retrofit
        // instance and its client.
        return retrofit.create(ApiInterface.class);
    }

    public static ApiInterface getApiInterface(boolean isProductionBaseUrl) {
        if (retrofit == null)
            retrofit = new Retrofit.Builder()
                    .baseUrl(address("https://liveapi.company.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient().build())
                    .build();
        return retrofit.create(ApiInterface.class);
    }

    public static ApiInterface getApiInterfaceForGoogle() {

        if (retrofitForGoogle == null)
            retrofitForGoogle = new Retrofit.Builder()
                    .baseUrl(address("https://maps.googleapis.com/maps/api/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient().build())
                    .build();
        return retrofitForGoogle.create(ApiInterface.class);
    }


    public static ApiInterface getApiInterfaceForAddressWorld() {

        if (retrofitForAddressWorld == null)
            retrofitForAddressWorld = new Retrofit.Builder()
                    .baseUrl(address("https://address-api.example/pr/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient().build())
                    .build();
        return retrofitForAddressWorld.create(ApiInterface.class);
    }

    public static ApiInterface getApiInterfaceForMercado() {

        if (retrofitForMercado == null)
            retrofitForMercado = new Retrofit.Builder()
                    .baseUrl(address("https://api.mercadopago.com/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient().build())
                    .build();
        return retrofitForMercado.create(ApiInterface.class);
    }
    public static ApiInterface getApiInterfaceForRevGeocode() {

        if (retrofitForRevGeocode == null)
            retrofitForRevGeocode = new Retrofit.Builder()
                    .baseUrl(address("https://revgeocode.search.hereapi.com/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient().build())
                    .build();
        return retrofitForRevGeocode.create(ApiInterface.class);
    }

    public static ApiInterface getApiInterfaceForHere() {

        if (retrofitForHere == null)
            retrofitForHere = new Retrofit.Builder()
                    .baseUrl(address("https://route.ls.hereapi.com/routing/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient().build())
                    .build();
        return retrofitForHere.create(ApiInterface.class);
    }

    /**
     * Returns the cached main instance, building it just as getApiInterface does if neither has
     * run yet.
     */
    static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(address("https://liveapi.company.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient().build())
                    .build();
        }
        return retrofit;
    }

    /**
     * Configuration for OkHttpClient.
     *
     * @return Builder object
     */
    private static OkHttpClient.Builder httpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Read and connect each wait up to 60 seconds; the write timeout keeps OkHttp's default.
        httpClient.readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        httpClient.addInterceptor(getInterceptor());
        // As a network interceptor it sees each request after the header interceptor has run, as
        // sent on the wire; a fresh HttpLoggingInterceptor logs at level NONE until a level is
        // set.
        httpClient.addNetworkInterceptor(getLoggingInterceptor());
        return httpClient;
    }

    private static Interceptor getInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();

                // addHeader appends rather than replaces, so a request that already has one of
                // these headers sends it twice.
                requestBuilder.addHeader("app-version",
                        Integer.toString(179));
                requestBuilder.addHeader("device-type",
                        Integer.toString(0));
                // The language is read on every request, so a change applies to the next call
                // without rebuilding any client.
                requestBuilder.addHeader("content-language", CommonData.getLanguage());

                return chain.proceed(requestBuilder.build());
            }
        };
    }

    private static HttpLoggingInterceptor getLoggingInterceptor() {
        return new HttpLoggingInterceptor();
    }

    /**
     * Builds a client builder whose TLS trusts only the certificates in a BKS key store read from
     * a raw resource and unlocked with a password from a string resource; unlike httpClient it
     * sets no header interceptor or timeouts, and load failures surface as the declared
     * exceptions.
     */
    private static OkHttpClient.Builder secureConnection() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, KeyManagementException {
        Resources resources = MyApplication.getAppContext().getResources();
        InputStream trustStore = resources.openRawResource(BKS_KEYSTORE_RAW_FILE_ID);
        KeyStore bksTrustStore = KeyStore.getInstance("BKS");
        try {
            bksTrustStore.load(trustStore, MyApplication.getAppContext().getString(SSL_KEY_PASSWORD_STRING_ID).toCharArray());
        } finally {
            // Closed in finally so the resource stream is released even when the password is wrong
            // or the data is not BKS.
            trustStore.close();
        }

        // Create a TrustManager that trusts the CAs in our KeyStore
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance("X509");
        trustManagerFactory.init(bksTrustStore);

        // Create an SSLContext that uses our TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);

        final TrustManager[] trustManagers =
                trustManagerFactory.getTrustManagers();

        // OkHttp's sslSocketFactory overload needs the matching X509TrustManager, so anything
        // other than exactly one such manager is rejected.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }

        final X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

        final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        final OkHttpClient.Builder builder = new OkHttpClient.Builder().sslSocketFactory(sslSocketFactory, trustManager);
        // Only logging is added here, as an application interceptor rather than a network one.
        builder.addInterceptor(getLoggingInterceptor());
        return builder;
    }
}
