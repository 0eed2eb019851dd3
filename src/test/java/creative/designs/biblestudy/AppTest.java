package creative.designs.biblestudy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does: the content providers that the manifest declares are created
 * first, then the launcher activity that the package manager resolves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    /** The launched activity's controller, to pause and resume it as leaving and coming back. */
    protected ActivityController<? extends Activity> home;

    @Before
    public void installProviders() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    protected Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        home = Robolectric.buildActivity(launcher, launch).setup();
        idle();
        return home.get();
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds (work handed to background threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Calls the page's script bridge "ok", as a tap in the page does. */
    protected static void callScript(WebView webView, String method, String argument) throws Exception {
        Object ok = shadowOf(webView).getJavascriptInterface("ok");
        Method call = ok.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(ok, argument);
    }

    /** The last page a WebView was given through loadDataWithBaseURL or loadData. */
    protected static String page(WebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL() != null
                ? shadowOf(webView).getLastLoadDataWithBaseURL().data : shadowOf(webView).getLastLoadData().data;
    }
}
