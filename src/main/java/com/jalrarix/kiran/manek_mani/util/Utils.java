package com.jalrarix.kiran.manek_mani.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Helpers shared by the screens: a short press effect for tapped views, the network check made
 * before a request and the one request queue that every request goes through.
 */
public class Utils {
    static RequestQueue requestQueue;
    Context context;

    public Utils(Context context) {
        this.context = context;
    }

    public void ButtonClickEffect(View v) {
        AlphaAnimation effect = new AlphaAnimation(1f, 0.4f);
        effect.setDuration(150);
        v.startAnimation(effect);
    }

    public boolean checkInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Starts the app's request queue and its dispatcher threads once, on first use. */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
