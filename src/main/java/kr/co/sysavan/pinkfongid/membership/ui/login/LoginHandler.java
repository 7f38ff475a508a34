/*
 * This is the contract that LoginCoordinator and LoginResultHandler share: hold a pending SKU,
 * launch login from an activity, and route activity results.
 */
package kr.co.sysavan.pinkfongid.membership.ui.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public interface LoginHandler {
    public String getSku();
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public void launchLogin(FragmentActivity activity);
    public void setSku(String sku);
}
