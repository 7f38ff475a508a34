package kr.co.sysavan.pinkfongid.membership.data.param;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;
import kr.co.sysavan.pinkfongid.membership.data.Result;

/**
 * Parameters for an owned-item query: a force-register flag and a callback that receives a list of
 * OwnedItem.
 */
public final class OwnedItemParams extends Params {
    private boolean isForceRegister;
    private Function1<Result<? extends List<OwnedItem>>, Unit> callback;

    public static final class Builder extends Params.Builder<OwnedItemParams.Builder> {
        private boolean isForceRegister;
        private Function1<? super Result<? extends List<OwnedItem>>, Unit> callback;
    }
}
