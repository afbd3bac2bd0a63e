/*
 * Keeps two tables of the same receiver records, one keyed by receiver and one by action, both
 * guarded by the lock on receivers. registerReceiver adds a record to each table. sendBroadcast
 * gathers the matching records and posts one runnable that later calls each live receiver on the
 * main looper.
 */
package shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Broadcasts inside this process, delivered on the main thread. The tables are public because
 * LiveActivity.onDestroy takes its receiver out of them by hand: a record marked dead gets no
 * broadcast that was queued before.
 */
public final class LocalBroadcaster {
    private static LocalBroadcaster instance;

    public final Context appContext;
    public final Handler handler;
    public final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> receivers = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverRecord>> actions = new HashMap<>();

    private LocalBroadcaster(Context context) {
        this.appContext = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The first call creates the instance under the class lock. Later calls ignore their context
     * and return that same instance.
     */
    public static LocalBroadcaster getInstance(Context context) {
        synchronized (LocalBroadcaster.class) {
            if (instance == null) {
                // Keeps the application context, so the shared instance holds no activity.
                instance = new LocalBroadcaster(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * Registering the same receiver twice adds a second record, so it then gets each matching
     * broadcast twice.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receivers) {
            ReceiverRecord record = new ReceiverRecord(filter, receiver);
            ArrayList<ReceiverRecord> records = receivers.get(receiver);
            if (records == null) {
                records = new ArrayList<>(1);
                receivers.put(receiver, records);
            }
            records.add(record);
            // The same record object goes into every action list of its filter, so marking it dead
            // covers all of its actions.
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<ReceiverRecord> entries = actions.get(action);
                if (entries == null) {
                    entries = new ArrayList<>(1);
                    actions.put(action, entries);
                }
                entries.add(record);
            }
        }
    }

    /**
     * Queues the intent for each receiver whose filter matches it; false when none does.
     */
    public boolean sendBroadcast(final Intent intent) {
        // Matches are copied under the lock, so the posted delivery walks its own list and not the
        // shared tables.
        final ArrayList<ReceiverRecord> targets = new ArrayList<>();
        synchronized (receivers) {
            ArrayList<ReceiverRecord> entries = actions.get(intent.getAction());
            if (entries != null) {
                // The type is resolved once and used for every filter tested.
                String type = intent.resolveTypeIfNeeded(appContext.getContentResolver());
                for (ReceiverRecord record : entries) {
                    if (record.filter.match(intent.getAction(), type, intent.getScheme(), intent.getData(),
                            intent.getCategories(), "LocalBroadcaster") >= 0) {
                        targets.add(record);
                    }
                }
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        // Delivery is always posted, even when called on the main thread, so true means the intent
        // was queued, not received.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ReceiverRecord record : targets) {
                    // Checked at delivery time, so a record marked dead after the post is skipped.
                    if (!record.dead) {
                        record.receiver.onReceive(appContext, intent);
                    }
                }
            }
        });
        return true;
    }

    public static final class ReceiverRecord {
        public final IntentFilter filter;
        public final BroadcastReceiver receiver;
        public boolean dead;

        public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }
}
