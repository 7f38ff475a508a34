package kr.co.sysavan.ssweblog;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.weblog.TtsLogObserver;

/** The delayed upload of the summed foreground time that TtsLogObserver schedules. */
public final class AutoLogTTSWorker extends Worker {
    public AutoLogTTSWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        TtsLogObserver.sendTtsLog();
        return Result.success();
    }
}
