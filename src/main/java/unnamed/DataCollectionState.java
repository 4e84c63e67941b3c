/*
 * Holds whether data collection is enabled, resolved once at construction and kept in an
 * AtomicBoolean that isCollectionEnabled reads. The value comes from a stored preference if one
 * exists, otherwise from the app manifest's meta-data, and otherwise defaults to true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicBoolean;

/** Stores data collection state. */
public class DataCollectionState {

  private final Context appContext;
  private final SharedPreferences prefs;
  private final DataCollectionListener listener;
  private final AtomicBoolean collectionEnabled;

  public DataCollectionState(
      Context context, String persistenceKey, DataCollectionListener listener) {
    // appContext, possibly a device-protected one, is used for the package manager lookup, while
    // prefs come from the context as given.
    this.appContext = directBootAwareContext(context);
    // Each persistenceKey gets its own private preferences file.
    this.prefs =
        context.getSharedPreferences(
            "com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
    this.listener = listener;
    // readDefaultEnabled reads both prefs and appContext, so it must run after both have been
    // assigned.
    this.collectionEnabled = new AtomicBoolean(readDefaultEnabled());
  }

  /**
   * Returns a device protected storage context on API 24+ when the given context is not one
   * already, otherwise the given context.
   */
  private static Context directBootAwareContext(Context context) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            && !ContextCompat.isDeviceProtectedStorage(context)
        ? ContextCompat.createDeviceProtectedStorageContext(context)
        : context;
  }

  private boolean readDefaultEnabled() {
    ApplicationInfo appInfo;
    // A stored value takes priority over the manifest; contains is checked first because
    // getBoolean alone can't tell a stored true from its default.
    if (prefs.contains("firebase_data_collection_default_enabled")) {
      return prefs.getBoolean("firebase_data_collection_default_enabled", true);
    }

    try {
      PackageManager packageManager = appContext.getPackageManager();
      if (packageManager != null) {
        // GET_META_DATA is required for metaData to be filled in; without it metaData is null and
        // the manifest value is never seen.
        appInfo =
            packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
        if (appInfo != null
            && appInfo.metaData != null
            && appInfo.metaData.containsKey("firebase_data_collection_default_enabled")) {
          return appInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // This shouldn't happen since it's this app's package, but fall through to default case.
    }

    // Reached when neither source holds the key or the lookup failed, so collection is on by
    // default.
    return true;
  }

  public boolean isCollectionEnabled() {
    return collectionEnabled.get();
  }
}
