/*
 * Carries string extras sent back when the more-apps page closes; isMembershipRequest matches the
 * "action" extra against "openMembershipPage", ignoring case.
 */
package kr.co.sysavan.moreapps;

import android.os.Bundle;

public class CloseResult {
  public final Bundle extras;
  public CloseResult () {
    extras = new Bundle();
  }

  public boolean isMembershipRequest () {
    return "openMembershipPage".equalsIgnoreCase(extras.getString("action", ""));
  }
}
