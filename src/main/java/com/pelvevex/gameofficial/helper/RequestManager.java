/*
 * Gives every screen the same Volley queue, created on first use from the application context so
 * no activity is held. Its HTTP stack rewrites each URL that starts with BACKEND when the
 * backend.url property is set.
 */
package com.pelvevex.gameofficial.helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Singleton holding the app's one Volley queue.
 */
public class RequestManager {

    private static final String BACKEND = "https://backend.example";
    private static RequestManager instance;
    private final RequestQueue requestQueue;

    private RequestManager(Context context) {
        // The system property backend.url, read per request, points the backend at another server
        // such as the stand-in in stubs/; unset, URLs go out unchanged.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                String backend = System.getProperty("backend.url");
                // Only the prefix is swapped: with backend.url set to X, BACKEND +
                // "/api/v1/withdraw.php" becomes X + "/api/v1/withdraw.php", and URLs to other
                // hosts pass through unchanged.
                if (backend != null && originalUrl.startsWith(BACKEND)) {
                    return backend + originalUrl.substring(BACKEND.length());
                }
                return originalUrl;
            }
        }));
    }

    /**
     * Synchronized so two first callers can't create two queues; later calls ignore the context
     * they pass.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
