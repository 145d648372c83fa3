/*
 * Loads every raw resource into a SoundPool as a note sample and plays the samples by note name. A
 * static block maps each resource name, first letter upper-cased, to its id, and the constructor
 * loads the samples on a background thread in the order KeyDistanceComparator gives. The loader
 * thread and the SoundPool callback share noteSoundIds, soundNames and loadedNoteIds under this
 * object's lock, and GameFragment takes the same lock to read them. Once every load has reported
 * back the listener is told, and each callback redraws the registered piano views.
 */
package app.piano;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.eldenix.notequiz.PianoView;
import com.eldenix.notequiz.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.CrashlyticsController;
import com.google.firebase.crashlytics.CrashlyticsWorker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.NonFatalReport;
import com.google.firebase.crashlytics.WorkerJob;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class NoteSoundPlayer implements Closeable, SoundPool.OnLoadCompleteListener {
    public interface SoundsLoadedListener {
        void onSoundsLoaded();
    }

    /**
     * Maps resource name to raw id; a field named "c4" becomes the key "C4".
     */
    public static final Map<String, Integer> NOTE_IDS;

    static {
        NOTE_IDS = new HashMap<>();

        final Field[] fields = R.raw.class.getDeclaredFields();
        for (Field field : fields) {
            final int mod = field.getModifiers();
            // Only fields that are public, static and final at once are taken, because the mask
            // test requires all three bits.
            if ((mod & (Modifier.STATIC | Modifier.PUBLIC | Modifier.FINAL)) == (Modifier.STATIC | Modifier.PUBLIC | Modifier.FINAL)) {
                final String name = field.getName();

                try {
                    int id = field.getInt(null);
                    NOTE_IDS.put(Character.toUpperCase(name.charAt(0)) + name.substring(1), id);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final SoundPool soundPool;
    public final Map<String, Integer> noteSoundIds;
    public final Map<Integer, Long> streamStartTimes;
    public final Set<PianoView> pianoViews;
    public final Set<Integer> loadedNoteIds;
    public final Map<Integer, String> soundNames;
    /**
     * Held weakly, so the player does not keep the listener alive; if the listener has been
     * collected, the loaded notice is dropped.
     */
    public final WeakReference<SoundsLoadedListener> listenerRef;

    /**
     * Counts load callbacks and is compared with NOTE_IDS.size() to detect the last one.
     */
    public int loadedCount;

    public NoteSoundPlayer(Context context, SoundsLoadedListener listener) {
        noteSoundIds = new HashMap<>();
        streamStartTimes = new HashMap<>();
        loadedCount = 0;
        pianoViews = new HashSet<>();
        soundNames = new HashMap<>();
        loadedNoteIds = new HashSet<>();

        listenerRef = new WeakReference<>(listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Up to 256 streams may play at once; older platforms use the legacy constructor on
            // the music stream.
            soundPool = new SoundPool.Builder().setMaxStreams(256).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
        } else {
            soundPool = new SoundPool(256, AudioManager.STREAM_MUSIC, 0);
        }
        soundPool.setOnLoadCompleteListener(this);

        // Copied into a list so the thread can sort its own copy without reordering the shared
        // static map.
        final List<Entry<String, Integer>> entries = new ArrayList<>(NOTE_IDS.entrySet());
        new Thread() {
            public void run() {
                Collections.sort(entries, KeyDistanceComparator.INSTANCE);

                for (Entry<String, Integer> entry : entries) {
                    // soundNames lets onLoadComplete turn a sample id back into a note name. The
                    // lock is held from the load on, so a callback waits until the name is there.
                    synchronized (NoteSoundPlayer.this) {
                        int soundId = soundPool.load(context, entry.getValue(), 1);
                        noteSoundIds.put(entry.getKey(), soundId);
                        soundNames.put(soundId, entry.getKey());
                    }
                }
            }
        }.start();
    }

    /**
     * Looks the id up under the lock, then plays it at full volume, with no loop and at normal
     * rate. It then stops every stream started more than 3000 ms earlier; old streams are pruned
     * only here, so if a note starts at 0 ms and another plays at 3500 ms, the first one is
     * stopped. A name with no id, which is also the case before its load has been requested, is
     * logged and reported to Crashlytics as a non-fatal.
     */
    public void playNote(String note) {
        Integer soundId;

        synchronized (this) {
            soundId = noteSoundIds.get(note);
        }

        if (soundId != null) {
            Log.d("Piano", "Playing " + note);
            final long now = System.currentTimeMillis();
            final int streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);

            streamStartTimes.put(streamId, now);
            Iterator<Entry<Integer, Long>> iterator = streamStartTimes.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Integer, Long> entry = iterator.next();
                if (now - entry.getValue() > 3000) {
                    soundPool.stop(entry.getKey());
                    iterator.remove();
                }
            }
        } else {
            Log.e("Piano", "Sound " + note + " not found");

            // report the missing sound to Crashlytics
            FirebaseApp firebaseApp = FirebaseApp.getInstance();
            firebaseApp.checkNotDeleted();
            FirebaseCrashlytics crashlytics = firebaseApp.components.get(FirebaseCrashlytics.class);
            if (crashlytics == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            Resources.NotFoundException exception = new Resources.NotFoundException("Sound " + note + " not found");
            CrashlyticsController controller = crashlytics.core.controller;
            Thread thread = Thread.currentThread();
            Date date = new Date();
            CrashlyticsWorker worker = controller.worker;
            NonFatalReport task = new NonFatalReport(controller, date, exception, thread);
            worker.submit(new WorkerJob(worker, task));
        }
    }

    /**
     * Returns true until onLoadComplete has recorded this key; keys are tracked by PianoView
     * index, not by name.
     */
    public synchronized boolean isNotLoaded(int keyIndex) {
        return !loadedNoteIds.contains(keyIndex);
    }

    @Override
    public void close() {
        // Releases all samples and streams held by the pool.
        soundPool.release();
    }

    /**
     * Every callback counts, whatever its status, and the listener fires on the callback that
     * brings the count to NOTE_IDS.size(), before that sample's own key is marked. The sample id
     * is then mapped back to a name under the lock, so this waits for the loader to store the
     * name, and an unknown id ends the call. Finally, each registered PianoView is invalidated so
     * it redraws with the updated loaded set.
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (++loadedCount == NOTE_IDS.size()) {
            SoundsLoadedListener listener = listenerRef.get();
            if (listener != null)
                listener.onSoundsLoaded();
        }

        String name;

        synchronized (this) {
            name = soundNames.get(sampleId);

            if (name == null)
                return;

            loadedNoteIds.add(PianoView.noteToKeyIndex(name));
        }
        for (PianoView pianoView : pianoViews) {
            pianoView.invalidate();
        }
    }
}
