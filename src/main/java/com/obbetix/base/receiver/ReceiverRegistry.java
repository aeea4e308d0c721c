/*
 * Turns system broadcasts into posts on the default EventBus, so subscribers react to events and
 * not to intents. Each call registers two new receivers on the given context and nothing here
 * unregisters them, so calling registerAll twice delivers every event twice.
 */
package com.obbetix.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obbetix.base.receiver.event.ShutdownEvent;

import org.greenrobot.eventbus.EventBus;

import step.counter.tracker.pedometer.k.TimeChangedEvent;

/**
 * Registers the system receivers: a shutdown posts ShutdownEvent; a change of the clock, the date
 * or the time zone posts TimeChangedEvent.
 */
public class ReceiverRegistry {

    public void registerAll(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A new event is posted for each broadcast, and the intent's contents are not
                // passed on.
                EventBus.getDefault().post(new ShutdownEvent());
            }
        }, new IntentFilter(Intent.ACTION_SHUTDOWN));

        // One filter holds three actions, so a single receiver covers all of them and subscribers
        // can't tell which change happened.
        IntentFilter timeFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_DATE_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventBus.getDefault().post(new TimeChangedEvent());
            }
        }, timeFilter);
    }
}
