// Stand-in for the device's media hardware (not the app's code), for the console and the tests:
//  - installCodecs(): the device's video decoders, on Robolectric's MediaCodec shadows. Robolectric
//    has no codec of its own; these decoders hand each compressed frame on as its decoded frame
//    (no pixels are made), so a player gets its frames, with their times, and shows them on time.
//  - Display: the SurfaceView shadow. Robolectric's gives a SurfaceView no surface; on a device the
//    window gives one to each SurfaceView, which a video player then draws into. The engine's GL
//    view (a GLSurfaceView, whose stand-in renders nothing) keeps having none (GLDisplay).
package org.cocos2dx.lib;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSurfaceView;

public final class DeviceMedia {

    private DeviceMedia() {
    }

    /** Adds the device's decoders: H.264 and MPEG-4 video. */
    public static void installCodecs() {
        addVideoDecoder("device.decoder.avc", MediaFormat.MIMETYPE_VIDEO_AVC,
                MediaCodecInfo.CodecProfileLevel.AVCProfileHigh, MediaCodecInfo.CodecProfileLevel.AVCLevel52);
        addVideoDecoder("device.decoder.mpeg4", MediaFormat.MIMETYPE_VIDEO_MPEG4,
                MediaCodecInfo.CodecProfileLevel.MPEG4ProfileSimple, MediaCodecInfo.CodecProfileLevel.MPEG4Level5);
    }

    private static void addVideoDecoder(String name, String mimeType, int profile, int level) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mimeType);
        MediaCodecInfo.CodecProfileLevel profileLevel = new MediaCodecInfo.CodecProfileLevel();
        profileLevel.profile = profile;
        profileLevel.level = level;
        MediaCodecInfo.CodecCapabilities capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format)
                .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {profileLevel})
                .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                .build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(name).setIsSoftwareOnly(true).setCapabilities(capabilities).build());
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(200_000, 200_000,
                (in, out) -> out.put(in)));
    }

    /** A SurfaceView has a surface, as the window gives one; a GLSurfaceView's stand-in has none. */
    @Implements(SurfaceView.class)
    public static class Display extends ShadowSurfaceView {

        @RealObject
        private SurfaceView view;

        /** The display's one surface, which every SurfaceView shows; it lasts as long as the device. */
        private static Surface surface;

        private SurfaceHolder holder;

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            if (view instanceof GLSurfaceView) {
                return super.getHolder();
            }
            if (holder == null) {
                if (surface == null) {
                    surface = new Surface(new SurfaceTexture(0));
                }
                holder = new FakeSurfaceHolder() {
                    @Override
                    public Surface getSurface() {
                        return surface;
                    }

                    @Override
                    public Rect getSurfaceFrame() {
                        return new Rect(0, 0, view.getWidth(), view.getHeight());
                    }
                };
            }
            return holder;
        }
    }

    /**
     * The GLSurfaceView's shadow, beside Display (Robolectric's own one could not stand beside
     * it): as Robolectric's, its pause and resume do nothing, since no GL thread runs here.
     */
    @Implements(GLSurfaceView.class)
    public static class GLDisplay extends Display {

        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onResume() {
        }
    }
}
