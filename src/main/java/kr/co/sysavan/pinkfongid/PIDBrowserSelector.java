/*
 * Picks a browser by running three checks in turn over the whole list and returning the first
 * browser that passes one, trying the next check only when none passes.
 */
package kr.co.sysavan.pinkfongid;

import android.content.Context;

import java.util.List;

import net.openid.appauth.a.j;
import net.openid.appauth.l;

public class PIDBrowserSelector extends net.openid.appauth.a.h {
	public static net.openid.appauth.a.b_2 selectBrowser(Context context) {
		final List<net.openid.appauth.a.b_2> allBrowsers = l.a(context);
		for (net.openid.appauth.a.b_2 browser : allBrowsers) {
			if (j.a.a(browser)) {
				return browser;
			}
		}
		for (net.openid.appauth.a.b_2 browser : allBrowsers) {
			if (j.f.a(browser)) {
				return browser;
			}
		}
		for (net.openid.appauth.a.b_2 browser : allBrowsers) {
			if (j.b.a(browser)) {
				return browser;
			}
		}
		// When no browser passes any check, the list's first entry is returned, or null if the
		// list is empty.
		return allBrowsers.isEmpty() ? null : allBrowsers.get(0);
	}

	protected PIDBrowserSelector() {
		super(null);
	}
}
