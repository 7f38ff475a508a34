/*
 * Sends one call on a remote service from a Runnable, so it can be queued and run later on another
 * thread. run reads the holder's client, takes that client's session as the service proxy, and
 * writes the extras bundle into a parcel obtained from the proxy. Action 0 transacts the parcel
 * with code 2, and every other action uses code 3. A null session skips the call without a
 * message, but a null client throws. A RemoteException is logged under the tag "HpoaClientImpl"
 * and is not rethrown.
 */
package app.codec;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import app.hpoa.HpoaService;
import app.hpoa.HpoaServiceProxy;
import app.support.ParcelConstants;

public final class HpoaCallRunnable implements Runnable {
    /**
     * Selects the transaction: 0 gives code 2, and any other value, for example 1 or 5, falls to
     * the default branch and gives code 3.
     */
    public final int action;
    public final HpoaServiceHolder client;
    public final Bundle extras;

    public HpoaCallRunnable(HpoaServiceHolder hpoaServiceHolder, Bundle bundle, int i) {
        this.action = i;
        this.client = hpoaServiceHolder;
        this.extras = bundle;
    }

    @Override
    public final void run() {
        HpoaService hpoaService;
        Bundle bundle = this.extras;
        HpoaServiceHolder hpoaServiceHolder = this.client;
        switch (this.action) {
            case 0:
                try {
                    // Lets the RemoteException handler below compile.
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // The holder must have a client when run is called, or this throws; a missing
                    // session further down only skips the call.
                    HsdpClientImpl hsdpClientImpl = hpoaServiceHolder.service;
                    if (hsdpClientImpl == null) {
                        throw new NullPointerException();
                    }
                    hpoaService = (HpoaService) hsdpClientImpl.session;
                    if (hpoaService != null) {
                        HpoaServiceProxy hpoaServiceProxy = (HpoaServiceProxy) hpoaService;
                        Parcel parcelObtainParcel = hpoaServiceProxy.obtainParcel();
                        int i = ParcelConstants.FLAGS;
                        // The 1 written before the bundle follows the usual AIDL marker for a
                        // non-null parcelable argument, and the receiving side reads it before the
                        // bundle contents.
                        parcelObtainParcel.writeInt(1);
                        bundle.writeToParcel(parcelObtainParcel, 0);
                        hpoaServiceProxy.transact(parcelObtainParcel, 2);
                        break;
                    }
                } catch (RemoteException e) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.show", e);
                    break;
                }
                break;
            // Mirrors case 0 step for step; only the transaction code and the logged message
            // differ.
            default:
                try {
                    // Lets the RemoteException handler below compile.
                    if (false) {
                        throw (RemoteException) null;
                    }
                    HsdpClientImpl hsdpClientImpl2 = hpoaServiceHolder.service;
                    if (hsdpClientImpl2 == null) {
                        throw new NullPointerException();
                    }
                    hpoaService = (HpoaService) hsdpClientImpl2.session;
                    if (hpoaService != null) {
                        HpoaServiceProxy hpoaServiceProxy2 = (HpoaServiceProxy) hpoaService;
                        Parcel parcelObtainParcel2 = hpoaServiceProxy2.obtainParcel();
                        int i2 = ParcelConstants.FLAGS;
                        parcelObtainParcel2.writeInt(1);
                        bundle.writeToParcel(parcelObtainParcel2, 0);
                        hpoaServiceProxy2.transact(parcelObtainParcel2, 3);
                        break;
                    }
                } catch (RemoteException e2) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.endSession", e2);
                    break;
                }
                break;
        }
    }
}
