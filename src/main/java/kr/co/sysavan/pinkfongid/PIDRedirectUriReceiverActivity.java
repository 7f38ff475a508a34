package kr.co.sysavan.pinkfongid;

import android.app.Activity;
import android.os.Bundle;

import net.openid.appauth.AuthorizationManagementActivity;

/**
 * Receives the OAuth 2 redirect Uri and hands it on to {@link AuthorizationManagementActivity}.
 */
public class PIDRedirectUriReceiverActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		startActivity(AuthorizationManagementActivity.createResponseHandlingIntent(this, getIntent().getData()));
		finish();
	}
}
