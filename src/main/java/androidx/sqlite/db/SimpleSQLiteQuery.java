/*
 * Packs many unrelated small callbacks into one class. Each constructor stores a distinct classId
 * and two untyped fields, mQuery and mBindArgs, whose types depend on which constructor ran.
 * Methods cast those fields back to the types a particular constructor stored, so calling a method
 * on an instance built by another constructor can fail with a ClassCastException; then() and zza()
 * branch on classId to choose their behavior. The roles cover a SQLite query with bind arguments,
 * a cross-process file lock, banner ad event forwarding, token-request deduplication, asset pack
 * session checks, signal generation results and event interception.
 */
package androidx.sqlite.db;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.sqlite.db.framework.FrameworkSQLiteProgram;
import androidx.work.R$bool;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.util.zzbm;
import com.google.android.gms.ads.internal.util.zzr;
import com.google.android.gms.ads.internal.zzs;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.nonagon.signalgeneration.zzaf;
import com.google.android.gms.ads.nonagon.signalgeneration.zzt;
import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.cloudmessaging.zzw;
import com.google.android.gms.internal.ads.zzbel;
import com.google.android.gms.internal.ads.zzbit;
import com.google.android.gms.internal.ads.zzbjb;
import com.google.android.gms.internal.ads.zzcez;
import com.google.android.gms.internal.ads.zzcfy;
import com.google.android.gms.internal.ads.zzcgg;
import com.google.android.gms.internal.ads.zzfqq;
import com.google.android.gms.internal.ads.zzhu;
import com.google.android.gms.internal.ads.zzhz;
import com.google.android.gms.internal.measurement.zzci;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzea;
import com.google.android.gms.measurement.internal.zzfu;
import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzju;
import com.google.android.gms.measurement.internal.zzjz;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.R$id;
import com.google.android.play.core.assetpacks.zzdb;
import com.google.android.play.core.assetpacks.zzdd;
import com.google.android.play.core.assetpacks.zzde;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.GmsRpc;
import com.google.firebase.messaging.Metadata;
import com.google.firebase.messaging.RequestDeduplicator;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleSQLiteQuery implements SupportSQLiteQuery, zzhu, zzcfy, CustomEventBannerListener, zzfqq, Continuation, zzgu, zzdd {
    /**
     * Second payload, fixed at construction. Depending on classId it holds bind arguments, a
     * Context, a listener, a Bundle, a List, a FileLock, an owner object, a service or a
     * deduplicator.
     */
    public final Object mBindArgs;
    /**
     * First payload. Depending on classId it holds SQL text or a URL, an adapter, an Rpc, a pack
     * manager, a FileChannel, a request key or a callback; the zzjz-only constructor leaves it
     * null.
     */
    public Object mQuery;
    /**
     * Selects the branch taken in then() and zza(); the constructors assign the distinct values 0
     * through 12.
     */
    public int classId;

    public SimpleSQLiteQuery(Context context, String url) {
        this.classId = 2;
        this.mBindArgs = context;
        this.mQuery = url;
    }

    public SimpleSQLiteQuery(CustomEventAdapter adapter, MediationBannerListener listener) {
        this.classId = 3;
        this.mQuery = adapter;
        this.mBindArgs = listener;
    }

    public SimpleSQLiteQuery(zzt signalGenerator, zzcez callback) {
        this.classId = 4;
        this.mBindArgs = signalGenerator;
        this.mQuery = callback;
    }

    public SimpleSQLiteQuery(Rpc rpc, Bundle data) {
        this.classId = 5;
        this.mQuery = rpc;
        this.mBindArgs = data;
    }

    /**
     * Only the owner is stored, so mQuery stays null for this role.
     */
    public SimpleSQLiteQuery(zzjz owner) {
        this.classId = 6;
        this.mBindArgs = owner;
    }

    public SimpleSQLiteQuery(AppMeasurementDynamiteService service, zzci interceptor) {
        this.classId = 7;
        this.mBindArgs = service;
        this.mQuery = interceptor;
    }

    public SimpleSQLiteQuery(zzde packManager, Bundle bundle) {
        this.classId = 8;
        this.mQuery = packManager;
        this.mBindArgs = bundle;
    }

    public SimpleSQLiteQuery(zzde packManager, List packNames) {
        this.classId = 9;
        this.mQuery = packManager;
        this.mBindArgs = packNames;
    }

    public SimpleSQLiteQuery(FileChannel channel, FileLock lock) {
        this.classId = 10;
        this.mQuery = channel;
        this.mBindArgs = lock;
    }

    public SimpleSQLiteQuery(FirebaseMessaging messaging, String requestKey) {
        this.classId = 11;
        this.mBindArgs = messaging;
        this.mQuery = requestKey;
    }

    public SimpleSQLiteQuery(RequestDeduplicator deduplicator, String requestKey) {
        this.classId = 12;
        this.mBindArgs = deduplicator;
        this.mQuery = requestKey;
    }

    /**
     * Plain query form. bindArgs may be null, in which case bindTo binds nothing.
     */
    public SimpleSQLiteQuery(String query, Object[] bindArgs) {
        this.classId = 0;
        this.mQuery = query;
        this.mBindArgs = bindArgs;
    }

    public SimpleSQLiteQuery(String query) {
        this(query, (Object[])null);
    }

    public SimpleSQLiteQuery(String url, zzbm callback) {
        this.classId = 1;
        this.mQuery = url;
        this.mBindArgs = callback;
    }

    /**
     * Opens or creates the named file under the app's files directory and blocks in
     * FileChannel.lock() until an exclusive lock on the whole file is granted. On success the
     * channel and lock go into a classId 10 instance, whose releaseAndClose() frees them. Any
     * IOException, Error or OverlappingFileLockException is logged and swallowed: whatever was
     * opened is released and closed, and null is returned, so callers must handle a null result.
     */
    public static SimpleSQLiteQuery acquire(Context context, String name) {
        FileLock lock;
        FileChannel channel;
        channel = null;
        lock = null;

        Throwable error;
        acquiring: {
            File file;
            try {
                file = new File(context.getFilesDir(), name);
                channel = (new RandomAccessFile(file, "rw")).getChannel();
            } catch (IOException | Error | OverlappingFileLockException e) {
                error = e;
                // Breaking out skips the lock attempt; channel was never assigned, so only the
                // logging step applies.
                break acquiring;
            }

            try {
                lock = channel.lock();
                return new SimpleSQLiteQuery(channel, lock);
            } catch (IOException | Error | OverlappingFileLockException e) {
                error = e;
            }
        }

        // Cleanup is best effort: failures to release or close are ignored, so the original error
        // is the only one reported.
        Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", error);
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException ignored) {
            }
        }

        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }

        return null;
    }

    /**
     * Binds each argument to the program by position using 1-based indices, as SQLite expects;
     * e.g. {"a", 5, true} becomes bindString(1, "a"), bindLong(2, 5), bindLong(3, 1). Float widens
     * to double; Integer, Short and Byte widen to long; Boolean maps to 1 or 0. Any other type
     * throws IllegalArgumentException, and arguments before it stay bound. The program is reached
     * through a cast to FrameworkSQLiteProgram, so it must be one.
     */
    public void bindTo(SupportSQLiteProgram program) {
        Object[] bindArgs = (Object[])this.mBindArgs;
        if (bindArgs != null) {
            int length = bindArgs.length;
            int i = 0;

            // index is incremented before use, so the first argument binds at 1 while i starts at
            // 0.
            for(int index = 0; i < length; ++i) {
                Object arg = bindArgs[i];
                ++index;
                byte[] bytes;
                if (arg == null) {
                    ((FrameworkSQLiteProgram)program).mDelegate.bindNull(index);
                } else if (arg instanceof byte[]) {
                    bytes = (byte[])arg;
                    ((FrameworkSQLiteProgram)program).mDelegate.bindBlob(index, bytes);
                } else if (arg instanceof Float) {
                    double floatValue = (double)(Float)arg;
                    ((FrameworkSQLiteProgram)program).mDelegate.bindDouble(index, floatValue);
                } else {
                    double doubleValue;
                    if (arg instanceof Double) {
                        doubleValue = (Double)arg;
                        ((FrameworkSQLiteProgram)program).mDelegate.bindDouble(index, doubleValue);
                    } else {
                        long longValue;
                        if (arg instanceof Long) {
                            longValue = (Long)arg;
                            ((FrameworkSQLiteProgram)program).mDelegate.bindLong(index, longValue);
                        } else if (arg instanceof Integer) {
                            longValue = (long) (Integer) arg;
                            ((FrameworkSQLiteProgram)program).mDelegate.bindLong(index, longValue);
                        } else if (arg instanceof Short) {
                            longValue = (long) (Short) arg;
                            ((FrameworkSQLiteProgram)program).mDelegate.bindLong(index, longValue);
                        } else if (arg instanceof Byte) {
                            longValue = (long) (Byte) arg;
                            ((FrameworkSQLiteProgram)program).mDelegate.bindLong(index, longValue);
                        } else {
                            String stringValue;
                            if (arg instanceof String) {
                                stringValue = (String)arg;
                                ((FrameworkSQLiteProgram)program).mDelegate.bindString(index, stringValue);
                            } else {
                                if (!(arg instanceof Boolean)) {
                                    throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                                }

                                longValue = (Boolean)arg ? 1L : 0L;
                                ((FrameworkSQLiteProgram)program).mDelegate.bindLong(index, longValue);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns mQuery cast to String, which only holds SQL for instances built from a query string.
     */
    public String getSql() {
        return (String)this.mQuery;
    }

    /**
     * Forwards the event to the stored interceptor. A RemoteException is not rethrown; it is
     * logged through the service's zza when that is non-null and otherwise dropped.
     */
    public void interceptEvent(String origin, String name, Bundle params, long timestamp) {
        try {
            ((zzci)this.mQuery).zzd(origin, name, params, timestamp);
        } catch (RemoteException e) {
            zzfu measurement = ((AppMeasurementDynamiteService)this.mBindArgs).zza;
            if (measurement != null) {
                measurement.zzau().zzg.zzb("Event interceptor threw exception", e);
            }
        }
    }

    /**
     * Each of these callbacks logs and then forwards to the mediation listener, passing the stored
     * adapter as the source.
     */
    public void onAdClicked() {
        zzcgg.zzd("Custom event adapter called onAdClicked.");
        ((MediationBannerListener)this.mBindArgs).onAdClicked((CustomEventAdapter)this.mQuery);
    }

    public void onAdClosed() {
        zzcgg.zzd("Custom event adapter called onAdClosed.");
        ((MediationBannerListener)this.mBindArgs).onAdClosed((CustomEventAdapter)this.mQuery);
    }

    public void onAdFailedToLoad(int errorCode) {
        zzcgg.zzd("Custom event adapter called onAdFailedToLoad.");
        ((MediationBannerListener)this.mBindArgs).onAdFailedToLoad((CustomEventAdapter)this.mQuery, errorCode);
    }

    public void onAdFailedToLoad(AdError error) {
        zzcgg.zzd("Custom event adapter called onAdFailedToLoad.");
        ((MediationBannerListener)this.mBindArgs).onAdFailedToLoad((CustomEventAdapter)this.mQuery, error);
    }

    public void onAdLeftApplication() {
        zzcgg.zzd("Custom event adapter called onAdLeftApplication.");
        ((MediationBannerListener)this.mBindArgs).onAdLeftApplication((CustomEventAdapter)this.mQuery);
    }

    public void onAdLoaded(View view) {
        zzcgg.zzd("Custom event adapter called onAdLoaded.");
        CustomEventAdapter adapter = (CustomEventAdapter)this.mQuery;
        // The view is stored on the adapter before the listener is notified, so it is already set
        // when the listener's onAdLoaded runs.
        adapter.zze = view;
        ((MediationBannerListener)this.mBindArgs).onAdLoaded(adapter);
    }

    public void onAdOpened() {
        zzcgg.zzd("Custom event adapter called onAdOpened.");
        ((MediationBannerListener)this.mBindArgs).onAdOpened((CustomEventAdapter)this.mQuery);
    }

    /**
     * Releases the lock taken in acquire() before closing its channel. An IOException is logged
     * and ignored rather than thrown.
     */
    public void releaseAndClose() {
        try {
            ((FileLock)this.mBindArgs).release();
            ((FileChannel)this.mQuery).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }

    }

    /**
     * classId 5 may replace the task, classId 11 starts or joins a token request, and any other
     * value, used by the classId 12 instances created in case 11, removes a deduplicated entry.
     */
    public Object then(Task task) {
        switch (this.classId) {
            case 5: {
                Rpc rpc = (Rpc)this.mQuery;
                Bundle data = (Bundle)this.mBindArgs;
                Objects.requireNonNull(rpc);
                // Only a successful task whose result Bundle carries the "google.messenger" key
                // triggers a second call with the original data, chained on a direct executor.
                // Otherwise the incoming task passes through unchanged.
                if (task.isSuccessful()) {
                    Bundle result = (Bundle)task.getResult();
                    if (result != null && result.containsKey("google.messenger")) {
                        task = rpc.zzc(data).onSuccessTask(Runnable::run, zzw.zza);
                    }
                }
                return task;
            }
            case 11: {
                FirebaseMessaging messaging = (FirebaseMessaging)this.mBindArgs;
                String requestKey = (String)this.mQuery;
                RequestDeduplicator requestDeduplicator = messaging.requestDeduplicator;
                Task request;
                // Lookup and insertion run under the deduplicator's monitor, so concurrent callers
                // with the same key share one request instead of starting two.
                synchronized (requestDeduplicator) {
                    request = requestDeduplicator.getTokenRequests.get(requestKey);
                    if (request != null) {
                        // Level 3 is Log.DEBUG, so these messages are built only when debug
                        // logging is enabled for the tag.
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            String key = String.valueOf(requestKey);
                            Log.d("FirebaseMessaging", key.length() != 0 ? "Joining ongoing request for: ".concat(key) : new String("Joining ongoing request for: "));
                        }
                    } else {
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            String key = String.valueOf(requestKey);
                            Log.d("FirebaseMessaging", key.length() != 0 ? "Making new request for: ".concat(key) : new String("Making new request for: "));
                        }
                        GmsRpc gmsRpc = messaging.gmsRpc;
                        // The incoming task's result is the first startRpc argument, followed by
                        // the default sender id, "*" and an empty Bundle. The chained classId 12
                        // continuation runs on the deduplicator's executor and removes this key
                        // when the request completes, so a later call starts a fresh request.
                        request = gmsRpc.extractResponseWhenComplete(gmsRpc.startRpc((String)task.getResult(), Metadata.getDefaultSenderId(gmsRpc.app), "*", new Bundle())).continueWithTask(requestDeduplicator.executor, new SimpleSQLiteQuery(requestDeduplicator, requestKey));
                        // The removal continuation synchronizes on the same deduplicator, so even
                        // if the request finishes at once its removal waits until this put is
                        // done.
                        requestDeduplicator.getTokenRequests.put(requestKey, request);
                    }
                }
                return request;
            }
            default: {
                RequestDeduplicator deduplicator = (RequestDeduplicator)this.mBindArgs;
                String requestKey = (String)this.mQuery;
                synchronized (deduplicator) {
                    // Returns the completed task unchanged, so the caller sees the same result or
                    // failure.
                    deduplicator.getTokenRequests.remove(requestKey);
                }
                return task;
            }
        }
    }

    /**
     * classId 8 returns a Boolean for a session update Bundle. Any other value, as built by the
     * List constructor, returns a map from pack name to its session with the highest zza.
     */
    public Object zza() {
        switch (this.classId) {
            case 8: {
                zzde packManager = (zzde)this.mQuery;
                Bundle bundle = (Bundle)this.mBindArgs;
                Objects.requireNonNull(packManager);
                int sessionId = bundle.getInt("session_id");
                Boolean result;
                // A session id of 0, or one not in packManager.zzf, yields TRUE. A tracked session
                // whose stored state is 6 yields FALSE. Otherwise the result is the negation of
                // R$id.zzc applied to the stored state and the Bundle's status value.
                if (sessionId == 0) {
                    result = Boolean.TRUE;
                } else {
                    Map<Integer, zzdb> sessions = packManager.zzf;
                    Integer sessionKey = sessionId;
                    if (!sessions.containsKey(sessionKey)) {
                        result = Boolean.TRUE;
                    } else {
                        zzdb session = packManager.zzf.get(sessionKey);
                        if (session.zzc.zzd == 6) {
                            result = Boolean.FALSE;
                        } else {
                            // The status key is built by R$bool.zza from "status" and zzs(bundle).
                            int status = bundle.getInt(R$bool.zza("status", zzde.zzs(bundle)));
                            result = !R$id.zzc(session.zzc.zzd, status);
                        }
                    }
                }
                return result;
            }
            default: {
                zzde packManager = (zzde)this.mQuery;
                List packNames = (List)this.mBindArgs;
                Objects.requireNonNull(packManager);
                HashMap latestSessions = new HashMap<>();
                // Sessions whose pack name is not in packNames are skipped.
                for (zzdb session : packManager.zzf.values()) {
                    String packName = session.zzc.zza;
                    if (packNames.contains(packName)) {
                        zzdb current = (zzdb)latestSessions.get(packName);
                        // A missing entry counts as -1, so the first match with zza above -1 is
                        // stored. After that only a strictly larger zza replaces it, and ties keep
                        // the earlier one; e.g. sessions for "p" with zza 3 then 7 leave the 7
                        // session.
                        if ((current == null ? -1 : current.zza) < session.zza) {
                            latestSessions.put(packName, session);
                        }
                    }
                }
                // Names in packNames with no matching session are absent from the map.
                return latestSessions;
            }
        }
    }

    // Removes the pending callback, if any, and clears the stored flag when enabled.
    public void cancelPendingTask() {
        ((zzjz)this.mBindArgs).zzg();
        // The null check is needed because the zzjz-only constructor never sets mQuery.
        zzju pending = (zzju)this.mQuery;
        if (pending != null) {
            ((zzjz)this.mBindArgs).zzd.removeCallbacks(pending);
        }
        // The stored flag is cleared with zzb(false) only when zzn(null, zzea.zzar) returns true.
        if (((zzjz)this.mBindArgs).zzs.zzk.zzn(null, zzea.zzar)) {
            ((zzjz)this.mBindArgs).zzs.zzd().zzl.zzb(false);
        }
    }

    /**
     * Logs the URL together with the error text, then calls the stored zzbm with null.
     */
    public void zza(zzhz error) {
        String url = (String)this.mQuery;
        String description = error.toString();
        String urlText = String.valueOf(url);
        int urlLength = urlText.length();
        String descriptionText = String.valueOf(description);
        // Capacity 21 covers the 20-character prefix plus the newline; the builder still grows if
        // needed.
        zzcgg.zzi(new StringBuilder(urlLength + 21 + descriptionText.length()).append("Failed to load URL: ").append(urlText).append("\n").append(descriptionText).toString());
        ((zzbm)this.mBindArgs).zza(null);
    }

    /**
     * Passes the stored Context and URL along with the given value to zzr.zzN after calling
     * zzs.zzc().
     */
    public void zza(String value) {
        zzs.zzc();
        zzr.zzN((Context)this.mBindArgs, (String)this.mQuery, value);
    }

    /**
     * Records the failure under "sgf" with the error message as sgf_reason, then reports it to the
     * callback prefixed with "Internal error. ".
     */
    public void zza(Throwable error) {
        String message = error.getMessage();
        zzs.zzg().zzg(error, "SignalGeneratorImpl.generateSignals");
        zzt.zzp((zzt)this.mBindArgs, "sgf", "sgf_reason", message);

        try {
            zzcez callback = (zzcez)this.mQuery;
            // String.valueOf turns a null message into "null", so the other branch runs only for
            // an empty message.
            String messageText = String.valueOf(message);
            String text;
            if (messageText.length() != 0) {
                text = "Internal error. ".concat(messageText);
            } else {
                text = new String("Internal error. ");
            }

            callback.zzb(text);
        } catch (RemoteException e) {
            // A RemoteException from the callback is only logged.
            zzcgg.zzg("", e);
        }
    }

    /**
     * Reports generated signals to the stored callback. Checks run in order: generation switched
     * off by the zzfo flag, null signals, unparsable request JSON, and empty request_id; each
     * reports to the callback and returns early. Only a valid request is cached (when zzfh is on),
     * delivered as zza, zzb and zzc, and recorded under "sgs" with its request id.
     */
    public void zzb(Object value) {
        zzaf signals = (zzaf)value;
        zzbit<Boolean> generationEnabled = zzbjb.zzfo;
        if (!zzbel.zzc().zzb(generationEnabled).booleanValue()) {
            try {
                ((zzcez)this.mQuery).zzb("QueryInfo generation has been disabled.");
                return;
            } catch (RemoteException e) {
                String errorText = String.valueOf(e);
                int length = errorText.length();
                // Capacity 39 is the length of the message text; the builder grows for the
                // appended error.
                zzcgg.zzf(new StringBuilder(length + 39).append("QueryInfo generation has been disabled.").append(errorText).toString());
                return;
            }
        }
        try {
            if (signals == null) {
                ((zzcez)this.mQuery).zzc(null, null, null);
                // A null result is delivered as three nulls and recorded with rid "-1".
                zzt.zzp((zzt)this.mBindArgs, "sgs", "rid", "-1");
                return;
            }
            JSONObject request;
            try {
                request = new JSONObject(signals.zzb);
            } catch (JSONException e) {
                zzcgg.zzi("Failed to create JSON object from the request string.");
                zzcez callback = (zzcez)this.mQuery;
                String errorText = String.valueOf(e);
                // 33 is the length of the "Internal error for request JSON: " prefix.
                int capacity = errorText.length() + 33;
                callback.zzb(new StringBuilder(capacity).append("Internal error for request JSON: ").append(errorText).toString());
                zzt.zzp((zzt)this.mBindArgs, "sgf", "sgf_reason", "request_invalid");
                return;
            }
            // optString falls back to the empty default when request_id is absent, so a missing id
            // and an empty id both fail the next check.
            String requestId = request.optString("request_id", "");
            if (TextUtils.isEmpty(requestId)) {
                zzcgg.zzi("The request ID is empty in request JSON.");
                ((zzcez)this.mQuery).zzb("Internal error: request ID is empty in request JSON.");
                zzt.zzp((zzt)this.mBindArgs, "sgf", "sgf_reason", "rid_missing");
                return;
            }
            zzbit<Boolean> cacheEnabled = zzbjb.zzfh;
            // The request string is cached under its id before the callback receives the signals.
            if (zzbel.zzc().zzb(cacheEnabled).booleanValue()) {
                ((zzt)this.mBindArgs).zzp.zza(requestId, signals.zzb);
            }
            ((zzcez)this.mQuery).zzc(signals.zza, signals.zzb, signals.zzc);
            zzt.zzp((zzt)this.mBindArgs, "sgs", "rid", requestId);
        } catch (RemoteException e) {
            zzcgg.zzg("", e);
        }
    }
}
