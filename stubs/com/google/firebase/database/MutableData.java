// Stand-in for the Firebase Realtime Database's transaction data: the value at the transaction's path, to be
// replaced by setValue.
package com.google.firebase.database;

public class MutableData {
    Object node;

    MutableData(Object node) {
        this.node = node;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) Mapper.convert(Mapper.plain(node), type);
    }

    public void setValue(Object value) {
        node = Mapper.toNode(value);
    }
}
