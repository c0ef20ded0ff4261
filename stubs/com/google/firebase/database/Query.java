// Stand-in for the Firebase Realtime Database's query: a path of the in-process tree (see Tree) with an optional
// order by child, start and end values and a last-n limit, ordered as Firebase orders them.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final String path;
    private final String orderBy;
    private final Object start;
    private final Object end;
    private final int limit;

    Query(String path, String orderBy, Object start, Object end, int limit) {
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
        this.limit = limit;
    }

    public Query orderByChild(String path) {
        return new Query(this.path, Tree.normalize(path), start, end, limit);
    }

    public Query startAt(String value) {
        return new Query(path, orderBy, value, end, limit);
    }

    public Query endAt(String value) {
        return new Query(path, orderBy, start, value, limit);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        return new Query(path, orderBy, start, end, limit);
    }

    /** Nothing to do: the whole tree is always in memory. */
    public void keepSynced(boolean keepSynced) {
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Tree.readOnce(this, listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Tree.listen(this, listener);
        return listener;
    }

    /** Stops the lasting listener added with this listener at this query's path. */
    public void removeEventListener(ValueEventListener listener) {
        Tree.unlisten(this, listener);
    }

    DatabaseReference ref() {
        return this instanceof DatabaseReference ? (DatabaseReference) this : new DatabaseReference(path);
    }

    /** This query's data in the tree {@code root}: the node itself, or its selected children in query order. */
    @SuppressWarnings("unchecked")
    Object select(Object root) {
        Object node = Tree.get(root, path);
        if (orderBy == null && start == null && end == null && limit == 0) {
            return node;
        }
        if (!(node instanceof Map)) {
            return null;
        }
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            Object index = index(e.getValue());
            if ((start == null || Tree.compareValues(index, start) >= 0)
                    && (end == null || Tree.compareValues(index, end) <= 0)) {
                entries.add(e);
            }
        }
        // Children come in key order; a stable sort by index value leaves equal values in key order.
        entries.sort(Comparator.comparing((Map.Entry<String, Object> e) -> index(e.getValue()), Tree::compareValues));
        int from = limit == 0 ? 0 : Math.max(0, entries.size() - limit);
        Map<String, Object> selected = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries.subList(from, entries.size())) {
            selected.put(e.getKey(), e.getValue());
        }
        return selected.isEmpty() ? null : selected;
    }

    /** The value a child is ordered by: the value at orderBy under it; with no orderBy, none (all equal). */
    private Object index(Object child) {
        return orderBy == null ? null : Tree.get(child, orderBy);
    }
}
