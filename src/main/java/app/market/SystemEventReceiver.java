/*
 * Broadcast receiver whose behaviour is chosen by kind at construction. Kind 0 re-checks the
 * active network on each broadcast and posts the result to NetworkState. Any other kind records
 * HDMI audio plug events in HdmiAudioState.plugState.
 */
package app.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.strings.HdmiAudioState;
import kotlin.jvm.internal.Intrinsics;

public final class SystemEventReceiver extends BroadcastReceiver {
    // 0 handles connectivity changes, any other value handles HDMI audio plug events
    public final int kind;

    public SystemEventReceiver(int n) {
        super();
        this.kind = n;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                Logger.verbose(NetworkState.getLogger(), "NetworkBroadcaseReceiver onReceive");
                boolean isConnected = NetworkState.hasActiveNetwork();
                // Connected is posted at once and disconnected after one second. Each post cancels
                // the pending one, so a drop that recovers within the second never publishes
                // false.
                NetworkState.postConnected(isConnected, isConnected ? 0L : 1000L);
                return;
            default:
                // Other actions are ignored. Plug state 0 stores 1 and state 1 stores 2. A missing
                // extra, which reads as -1, or any other value leaves plugState unchanged.
                if ("android.media.action.HDMI_AUDIO_PLUG".equals(intent.getAction())) {
                    int extraReceiverState = intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1);
                    if (extraReceiverState == 0) {
                        HdmiAudioState.plugState = 1;
                    } else if (extraReceiverState == 1) {
                        HdmiAudioState.plugState = 2;
                    }
                }
                return;
        }
    }
}
