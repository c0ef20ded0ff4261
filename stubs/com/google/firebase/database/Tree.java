// Stand-in for the Firebase Realtime Database server: the in-process tree of data that every FirebaseDatabase
// instance shares, its writes, its value listeners (called back on the main looper) and its push ids.
// A node is a leaf (String or Long) or a TreeMap of children in Firebase's key order; nodes are never
// changed once in the tree (writes copy the maps on their path), so snapshots hold them safely.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Pattern;

final class Tree {
    /** Firebase's key order: keys that are 32-bit integers first, by value; then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a);
        Integer y = asInt(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };
    private static final Pattern INT_KEY = Pattern.compile("-?(0|[1-9][0-9]{0,9})");
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();

    // All guarded by Tree.class.
    private static Object root;
    private static final List<Listening> LISTENINGS = new ArrayList<>();
    private static long lastPushTime;
    private static final int[] lastPushRandom = new int[12];

    private Tree() {
    }

    static synchronized void write(String path, Object node) {
        root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, node);
        for (Listening l : LISTENINGS) {
            String q = l.query.path;
            if (q.isEmpty() || path.isEmpty() || q.equals(path) || q.startsWith(path + "/") || path.startsWith(q + "/")) {
                l.schedule();
            }
        }
    }

    /** A single read: the query's data as it stands now, handed to the listener on the main looper. */
    static void readOnce(Query query, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(query.ref(), query.select(root()));
        post(() -> listener.onDataChange(snapshot));
    }

    static synchronized void listen(Query query, ValueEventListener listener) {
        Listening l = new Listening(query, listener);
        LISTENINGS.add(l);
        l.schedule();
    }

    static synchronized void unlisten(Query query, ValueEventListener listener) {
        for (Iterator<Listening> it = LISTENINGS.iterator(); it.hasNext(); ) {
            Listening l = it.next();
            if (l.listener == listener && l.query.path.equals(query.path)) {
                l.removed = true;
                it.remove();
            }
        }
    }

    static void transact(String path, Transaction.Handler handler) {
        MutableData data;
        synchronized (Tree.class) {
            data = new MutableData(get(root, path));
            handler.doTransaction(data);
            write(path, data.node);
        }
        DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(path), data.node);
        post(() -> handler.onComplete(null, true, snapshot));
    }

    private static synchronized Object root() {
        return root;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A lasting value listener: called once at first, then again whenever its query's data changes. */
    private static final class Listening implements Runnable {
        final Query query;
        final ValueEventListener listener;
        boolean pending;
        boolean delivered;
        boolean removed;
        Object last;

        Listening(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        void schedule() {
            if (!pending) {
                pending = true;
                post(this);
            }
        }

        @Override
        public void run() {
            Object now;
            synchronized (Tree.class) {
                pending = false;
                now = query.select(root);
                if (removed || delivered && Objects.equals(now, last)) {
                    return;
                }
                delivered = true;
                last = now;
            }
            listener.onDataChange(new DataSnapshot(query.ref(), now));
        }
    }

    /** A copy of {@code node} with {@code value} at segs[i..]; null (nothing) where a map is left empty. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] segs, int i, Object value) {
        if (i == segs.length) {
            return value;
        }
        if (!(node instanceof Map)) {
            if (value == null) {
                return node;
            }
            node = null;
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node != null) {
            map.putAll((Map<String, Object>) node);
        }
        Object child = put(map.get(segs[i]), segs, i + 1, value);
        if (child == null) {
            map.remove(segs[i]);
        } else {
            map.put(segs[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    /** The node at a normalized path under {@code node}, or null. */
    static Object get(Object node, String path) {
        if (path.isEmpty()) {
            return node;
        }
        for (String key : path.split("/")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** The path with empty segments dropped; throws for keys Firebase refuses. */
    static String normalize(String path) {
        if (path == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        StringBuilder sb = new StringBuilder();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                checkKey(key, path);
                sb.append(sb.length() == 0 ? "" : "/").append(key);
            }
        }
        return sb.toString();
    }

    /** Throws for a key with a character Firebase refuses; {@code where} is the path or key to report. */
    static void checkKey(String key, String where) {
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c == '/' || c < 32 || c == 127) {
                throw new DatabaseException("Invalid Firebase Database path: " + where
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
        }
    }

    private static Integer asInt(String key) {
        if (!INT_KEY.matcher(key).matches() || key.equals("-0")) {
            return null;
        }
        long v = Long.parseLong(key);
        return v < Integer.MIN_VALUE || v > Integer.MAX_VALUE ? null : (int) v;
    }

    /** Firebase's order of values: null, numbers, strings, then objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb || ra == 0 || ra == 3) {
            return Integer.compare(ra, rb);
        }
        return ra == 2 ? ((String) a).compareTo((String) b) : Long.compare((Long) a, (Long) b);
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Long ? 1 : v instanceof String ? 2 : 3;
    }

    /** A new key: 8 characters of time in ms, then 12 random ones (counted up within one ms), sortable as strings. */
    static synchronized String pushId() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        if (now == lastPushTime) {
            int i = 11;
            while (i >= 0 && lastPushRandom[i] == 63) {
                lastPushRandom[i--] = 0;
            }
            if (i < 0) {
                now++;
            } else {
                lastPushRandom[i]++;
            }
        } else {
            for (int i = 0; i < 12; i++) {
                lastPushRandom[i] = RANDOM.nextInt(64);
            }
        }
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--, now >>>= 6) {
            id[i] = PUSH_CHARS.charAt((int) (now & 63));
        }
        for (int i = 0; i < 12; i++) {
            id[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        }
        return new String(id);
    }
}
