/*
 * Callback contract that receives a Bundle together with a string.
 */
package callback;

import android.os.Bundle;

public interface BundleCallback {
    void handleBundle(Bundle bundle, String str);
}
