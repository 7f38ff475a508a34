/*
 * Holds a sound id, a stream count and a SoundResource together; all three are final and set only
 * by the constructor.
 */
package kr.co.sysavan.soundpoolcompat;

import pushclick.SoundResource;

public final class SoundSlot {
    public final SoundResource resource;
    public final int soundId;
    public final int streamCount;

    public SoundSlot(int soundId, int streamCount, SoundResource resource) {
        this.soundId = soundId;
        this.streamCount = streamCount;
        this.resource = resource;
    }
}
