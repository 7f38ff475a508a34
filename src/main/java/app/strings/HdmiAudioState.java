package app.strings;

/** Last HDMI audio plug state seen by SystemEventReceiver: 0 unknown, 1 unplugged, 2 plugged. */
public final class HdmiAudioState {
    public static volatile int plugState;

    private HdmiAudioState() {
    }
}
