// Stand-in for the Cocos2d-x engine (not its code): the native methods that the host declares
// and the engine implements. Each is a Robolectric shadow (robolectric.properties lists them)
// that hands the call to NativeCalls.
package org.cocos2dx.lib;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class EngineNatives {

    private EngineNatives() {
    }

    @Implements(className = "kr.co.sysavan.cocos2dx.common.HostClientProxy", isInAndroidSdk = false)
    public static class HostClient {
        @Implementation
        protected void nativeSendMessageToClient(String key, String message) {
            NativeCalls.received("HostClientProxy.nativeSendMessageToClient", key, message);
        }
    }

    @Implements(className = "kr.co.sysavan.SSGamePermission", isInAndroidSdk = false)
    public static class Permission {
        @Implementation
        protected void nativeRequestPermissionResult(int reason, boolean isGranted, boolean nonDenied) {
            NativeCalls.received("SSGamePermission.nativeRequestPermissionResult", reason, isGranted, nonDenied);
        }
    }

    @Implements(className = "kr.co.sysavan.SSGameContentProxy", isInAndroidSdk = false)
    public static class ContentProxy {
        @Implementation
        protected void onSSGameContentProxyDownloadState(String url, long downloadedSize, long totalSize, int state) {
            NativeCalls.received("SSGameContentProxy.onSSGameContentProxyDownloadState", url, downloadedSize, totalSize, state);
        }
    }

    @Implements(className = "kr.co.sysavan.SSGamePatcher", isInAndroidSdk = false)
    public static class Patcher {
        /**
         * The engine answers with the files to update: here every file of the list it is given
         * (the list itself, or the "files" array of the list object or of its "data").
         */
        @Implementation
        protected static String onCheckToBeUpdatedFile(String listData) {
            NativeCalls.received("SSGamePatcher.onCheckToBeUpdatedFile", listData);
            try {
                Object list = new org.json.JSONTokener(listData).nextValue();
                for (int depth = 0; depth < 2 && list instanceof org.json.JSONObject; depth++) {
                    org.json.JSONObject object = (org.json.JSONObject) list;
                    list = object.has("files") ? object.get("files") : object.opt("data");
                }
                return list instanceof org.json.JSONArray ? list.toString() : "[]";
            } catch (Exception e) {
                return "[]";
            }
        }

        @Implementation
        protected static void onEventPopupClosed(boolean popupStatus) {
            NativeCalls.received("SSGamePatcher.onEventPopupClosed", popupStatus);
        }

        @Implementation
        protected static void onNotiDownloadStatus(int currentCount, int totalCount) {
            NativeCalls.received("SSGamePatcher.onNotiDownloadStatus", currentCount, totalCount);
        }

        @Implementation
        protected static void onPatchComplete() {
            NativeCalls.received("SSGamePatcher.onPatchComplete");
        }
    }

    @Implements(className = "kr.co.sysavan.SSGameMsgBox", isInAndroidSdk = false)
    public static class MsgBox {
        @Implementation
        protected static void onSSGameMsgBoxResult(int btnId, int msgId) {
            NativeCalls.received("SSGameMsgBox.onSSGameMsgBoxResult", btnId, msgId);
        }

        @Implementation
        protected static void onSSGameMsgInputBoxResult(int btnId, int msgId, String msg) {
            NativeCalls.received("SSGameMsgBox.onSSGameMsgInputBoxResult", btnId, msgId, msg);
        }
    }

    @Implements(className = "kr.co.sysavan.cocos2dx.common.MembershipProxy", isInAndroidSdk = false)
    public static class Membership {
        @Implementation
        protected void nativeSendMembershipResult(int requestType, String authToken, boolean isResponseFromServer) {
            NativeCalls.received("MembershipProxy.nativeSendMembershipResult", requestType, authToken, isResponseFromServer);
        }

        @Implementation
        protected void nativeSendOwnedItems(int result, ArrayList<String> ownedItems, boolean isResponseFromServer) {
            NativeCalls.received("MembershipProxy.nativeSendOwnedItems", result, ownedItems, isResponseFromServer);
        }

        @Implementation
        protected void nativeSetServiceAvailable(boolean isAvailable) {
            NativeCalls.received("MembershipProxy.nativeSetServiceAvailable", isAvailable);
        }
    }

    @Implements(className = "kr.co.sysavan.cocos2dx.common.KidsLockProxy", isInAndroidSdk = false)
    public static class KidsLock {
        @Implementation
        protected void nativeSendKidsLockResult(boolean success, int tag) {
            NativeCalls.received("KidsLockProxy.nativeSendKidsLockResult", success, tag);
        }
    }

    @Implements(className = "kr.co.sysavan.cocos2dx.common.CameraProxy", isInAndroidSdk = false)
    public static class Camera {
        @Implementation
        protected static void nativeNotifyOnCameraProxyCaptureComplete(String fileName, boolean success, String message) {
            NativeCalls.received("CameraProxy.nativeNotifyOnCameraProxyCaptureComplete", fileName, success, message);
        }

        @Implementation
        protected static void nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(String path, int result) {
            NativeCalls.received("CameraProxy.nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete", path, result);
        }

        @Implementation
        protected static void nativeNotifyOnCameraProxyState(int state) {
            NativeCalls.received("CameraProxy.nativeNotifyOnCameraProxyState", state);
        }
    }

    @Implements(className = "kr.co.sysavan.cocos2dx.common.MoviePlayerProxy", isInAndroidSdk = false)
    public static class MoviePlayer {
        @Implementation
        protected void nativeNotifyOnPrepareComplete(boolean result, int playerState, int duration) {
            NativeCalls.received("MoviePlayerProxy.nativeNotifyOnPrepareComplete", result, playerState, duration);
        }

        @Implementation
        protected void nativeNotifyOnPlayingInfo(boolean isPlaying, int playerState, int duration) {
            NativeCalls.received("MoviePlayerProxy.nativeNotifyOnPlayingInfo", isPlaying, playerState, duration);
        }

        @Implementation
        protected void nativeNotifyOnMoviePlayerError() {
            NativeCalls.received("MoviePlayerProxy.nativeNotifyOnMoviePlayerError");
        }

        @Implementation
        protected void nativeNotifyOnMoviePlayerComplete() {
            NativeCalls.received("MoviePlayerProxy.nativeNotifyOnMoviePlayerComplete");
        }

        @Implementation
        protected void nativeNotifyOnScreenShotReceived(byte[] data) {
            NativeCalls.received("MoviePlayerProxy.nativeNotifyOnScreenShotReceived", (Object) data);
        }
    }
}
