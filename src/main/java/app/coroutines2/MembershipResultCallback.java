/*
 * Routes one membership Result to MembershipProxy: kind 0 goes to dispatchRestoreResult and any
 * other kind goes to dispatchSyncOwnedItemsResult, each with the stored restore flag and progress
 * dialog.
 */
package app.coroutines2;

import kotlin.jvm.functions.Function1;

import kr.co.sysavan.cocos2dx.common.MembershipProxy;
import kr.co.sysavan.pinkfongid.membership.data.Result;

/**
 * Hands a membership {@link Result} to {@link MembershipProxy} together with the
 * stored flag and progress dialog.
 */
public final class MembershipResultCallback implements Function1 {
  public final boolean restore;
  public final MembershipProxy.ProgressDlg progress;

  public final int kind;
  public MembershipResultCallback(boolean restore, MembershipProxy.ProgressDlg progress, int kind) {
	this.kind = kind;
	this.restore = restore;
	this.progress = progress;
  }

  @Override
  public final Object invoke( Object res) {

	switch (kind) {
	  case 0:
	boolean restore = this.restore;
    // The argument must be a Result; any other type throws ClassCastException.
    Result result =(Result) res;
	return MembershipProxy.dispatchRestoreResult(restore, this.progress, result);
default:
	return MembershipProxy.dispatchSyncOwnedItemsResult(this.restore, this.progress, (Result)res);
  }
  }
}
