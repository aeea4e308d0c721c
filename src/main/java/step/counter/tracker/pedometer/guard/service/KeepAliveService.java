/*
 * Long-lived background service built on the hellodaemon work-service base, which always reports
 * its work as running and never asks to stop. The work hooks are empty. Each start command is
 * passed to a ServiceListenerRegistry, which finds the worker registered for the intent's action
 * and lets it act on this service.
 */
package step.counter.tracker.pedometer.guard.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.xdandroid.hellodaemon.AbsWorkService;

import org.greenrobot.eventbus.EventBus;

public class KeepAliveService extends AbsWorkService {

    private ServiceListenerRegistry dispatcher;

    /**
     * The entry number is carried as an int extra named entry; ServiceWorker builds its intents
     * with 4.
     */
    public static Intent createIntent(Context context, int entry) {
        Intent intent = new Intent(context, KeepAliveService.class);
        intent.putExtra("entry", entry);
        return intent;
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return true;
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return false;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
    }


    @Override
    public void onServiceKilled(Intent intent) {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dispatcher = new ServiceListenerRegistry();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base class handles the start first, then the intent is routed. START_STICKY asks the
        // system to recreate the service after it is killed.
        super.onStartCommand(intent, flags, startId);

        if (dispatcher != null) {
            dispatcher.dispatch(this, intent);
        }
        return START_STICKY;
    }
}
