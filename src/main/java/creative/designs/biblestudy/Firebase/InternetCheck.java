package creative.designs.biblestudy.Firebase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookSdk;

/**
 * Asks the system whether a network is connected (no address is contacted) and reports the answer
 * to the consumer on the main thread, after the caller's current work.
 */
public class InternetCheck {

    public interface Consumer {
        void accept(Boolean internet);
    }

    public InternetCheck(Consumer consumer) {
        ConnectivityManager connectivityManager = (ConnectivityManager) FacebookSdk.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean connected = activeNetwork != null && activeNetwork.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> consumer.accept(connected));
    }
}
