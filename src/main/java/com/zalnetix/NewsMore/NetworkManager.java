package com.zalnetix.NewsMore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

public class NetworkManager {
    /**
     * True only when the active network has Wi-Fi or cellular transport; an Ethernet-only network
     * or no network returns false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network nw = cm.getActiveNetwork();
        // Null when there is no active network, which the null check turns into false.
        NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);

        return (actNw != null) && (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
    }


    public static void registerNetworkCallback(Context context, ConnectivityManager.NetworkCallback networkCallback) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Transport types in one request are alternatives, so the callback fires for Wi-Fi or
        // cellular networks.
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

        cm.registerNetworkCallback(builder.build(), networkCallback);
    }


    /**
     * Pass the same callback instance that was registered. The system's IllegalArgumentException
     * for a callback that is no longer registered is let pass: ErrorNetworkCallback unregisters
     * itself before its screen does, and Android 8 and 9 throw for that where later versions log.
     */
    public static void unregisterNetworkCallback(Context context, ConnectivityManager.NetworkCallback networkCallback) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            cm.unregisterNetworkCallback(networkCallback);
        } catch (IllegalArgumentException alreadyUnregistered) {
        }
    }
}
