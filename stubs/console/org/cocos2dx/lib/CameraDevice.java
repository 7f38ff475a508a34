// Stand-in for the device's cameras and photo album (not the app's code), for the console and the
// tests: install() gives the device a back camera (id 0) and a front camera (id 1), mounted as
// phone cameras are (90 and 270 degrees), and the media store (Robolectric's FakeMediaProvider
// under the "media" authority); the package manager lists the camera features, as on a device
// with these cameras. The cameras are Robolectric's ShadowCamera, except that opening one fails
// while the app lacks the CAMERA permission, as Android refuses it, and taking a picture hands the
// JPEG callback a picture of the camera's picture size, drawn and encoded at run time, as a camera
// delivers one.
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.MediaStore;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class CameraDevice extends ShadowCamera {

    @RealObject
    private Camera camera;

    /** Puts the back and the front camera and the media store into the device. */
    public static void install() {
        ShadowCamera.clearCameraInfo();
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        for (String feature : new String[] {PackageManager.FEATURE_CAMERA_ANY, PackageManager.FEATURE_CAMERA,
                PackageManager.FEATURE_CAMERA_FRONT, PackageManager.FEATURE_CAMERA_AUTOFOCUS}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(feature, true);
        }
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Opens the camera; without the CAMERA permission the camera service refuses the app, as Android's does. */
    @Implementation
    protected static Camera open(int cameraId) {
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        return ShadowCamera.open(cameraId);
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        super.takePicture(shutter, raw, null);
        if (jpeg != null) {
            jpeg.onPictureTaken(picture(getParameters().getPictureSize()), camera);
        }
    }

    /** A JPEG of the given size: a sky over a green field, with a sun in the upper left. */
    private static byte[] picture(Camera.Size size) {
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x87CEEB));
        graphics.fillRect(0, 0, size.width, size.height);
        graphics.setColor(new Color(0x3CB371));
        graphics.fillRect(0, size.height * 2 / 3, size.width, size.height - size.height * 2 / 3);
        graphics.setColor(Color.YELLOW);
        graphics.fillOval(size.width / 10, size.height / 10, size.height / 5, size.height / 5);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
