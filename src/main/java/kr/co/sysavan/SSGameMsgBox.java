/*
 * Bridges native game code to Android message boxes and input boxes and sends the pressed button
 * back to native code. Each show call builds a text key from title, message and message id. It
 * drops the call when that key matches the previous one; otherwise it launches a MessageBoxTask on
 * the current activity's lifecycle scope. msgBoxMessageInternal picks the native callback by box
 * type and runs it on the GL queue. Button labels build up in arrBtns through addBtn until reset
 * replaces the list.
 */
package kr.co.sysavan;

import android.annotation.SuppressLint;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import app.startup.MessageBoxTask;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Locale;

import kr.co.sysavan.ssgamelib.SharedGLQueue;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("StaticFieldLeak")
public final class SSGameMsgBox {

    public static final SSGameMsgBox INSTANCE = new SSGameMsgBox();

    /**
     * Native callback that receives the pressed button id and the message id of a plain box; in
     * this class it is only called from the GL queue inside msgBoxMessageInternal.
     */
    public static final native void onSSGameMsgBoxResult(int btnId, int msgId);

    /**
     * Input box variant of the callback that also receives the entered text exactly as
     * msgBoxMessageInternal got it.
     */
    public static final native void onSSGameMsgInputBoxResult(int btnId, int msgId, String msg);

    /**
     * Grows by one entry for each addBtn call and is only emptied by reset. reset swaps in a new
     * list rather than clearing the old one, so anyone still holding the old reference keeps its
     * contents.
     */
    public static ArrayList<String> arrBtns = new ArrayList<String>();

    /**
     * Holds the key of the last shown box. It is cleared when a result is delivered, so the
     * same box can be shown again after it has been answered. It is also cleared when a message
     * box could not be shown.
     */
    private static String prevData = "";

    private SSGameMsgBox() {

    }

    /**
     * Returns the lifecycle scope of the current Cocos2dx activity, or null when no activity
     * exists; coroutines launched in it are cancelled when that lifecycle is destroyed.
     */
    private final CoroutineScope getMainScope() {

        CoroutineScope mainScope = null;
        Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
        if (activity != null) {
            mainScope = LifecycleOwnerKt.getLifecycleScope(activity);
        }

        return mainScope;
    }

    public static final void addBtn(String btn) {

        Intrinsics.checkNotNullParameter(btn, "btn");
        SSGameMsgBox.arrBtns.add(btn);
    }

    /**
     * Any type other than "inputbox" is handled as a plain box. The lambda runs later on the GL
     * queue, so prevData is cleared only after the native callback has returned, not when the work
     * is enqueued.
     */
    public static final void msgBoxMessageInternal(String type, int btnId, int msgId, String inputData) {

        Intrinsics.checkNotNullParameter(type, "type");
        SharedGLQueue.INSTANCE.enqueue(() -> {
            if (Intrinsics.areEqual(type, "inputbox") == true) {
                SSGameMsgBox.onSSGameMsgInputBoxResult(btnId, msgId, inputData);
            }
            else {
                SSGameMsgBox.onSSGameMsgBoxResult(btnId, msgId);
            }
            SSGameMsgBox.prevData = "";
            return Unit.INSTANCE;
        });
    }

    public static final void reset() {

        SSGameMsgBox.arrBtns = new ArrayList<String>();
    }

    /**
     * Returns the launched job, or null when there is no activity scope; the show methods use null
     * to drop the duplicate key. cancelIdx is passed to MessageBoxTask unchanged.
     */
    public static final Job showInternal(String title, String msg, String type, int cancelIdx, int msgId) {

        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(type, "type");

        CoroutineScope mainScope = INSTANCE.getMainScope();
        if (mainScope != null) {
            MessageBoxTask task = new MessageBoxTask(title, msg, type, cancelIdx, msgId);
            return BuildersKt.launch(mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> task.run((kotlin.coroutines.Continuation) completion));
        }
        return null;
    }

    public static final void showMsgBox(String title, String msg, int btnCancelId, int msgId) {

        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(msg, "msg");

        // Example: title "Error", msg "Retry?" and msgId 7 give the key "Error_Retry?_7";
        // Locale.US keeps the %d digits ASCII.
        String data = String.format(Locale.US, "%s_%s_%d", title, msg, msgId);

        // Skip a request identical to the one still pending
        boolean equal = StringsKt.equals(data, prevData, true);
        // The key is stored before the check, so a repeated call leaves it as it was. The
        // comparison ignores case, so titles "OK" and "ok" count as the same box.
        prevData = data;

        if (equal) {
            return;
        }

        // A null job means nothing was shown, so the key is dropped to let a later identical
        // request through.
        if (showInternal(title, msg, "msgbox", btnCancelId, msgId) == null) {
            prevData = "";
        }
    }

    public static final void showMsgInputBox(String title, String msg, int btnCancelId, int msgId) {

        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(msg, "msg");

        // The key leaves out the type and prevData is shared with showMsgBox, so a message box and
        // an input box with the same title, message and id suppress each other.
        String data = String.format(Locale.US, "%s_%s_%d", title, msg, msgId);

        // Skip a request identical to the one still pending
        boolean equal = StringsKt.equals(data, prevData, true);
        prevData = data;

        if (equal) {
            return;
        }

        if (showInternal(title, msg, "inputbox", btnCancelId, msgId) == null) {
            prevData = "";
        }
    }
}
