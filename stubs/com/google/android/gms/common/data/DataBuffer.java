/*
 * Stand-in for Google Play games services (not the real library): the list of entries a load
 * answers with. Closing it releases the entries.
 */
package com.google.android.gms.common.data;

import java.util.List;

public class DataBuffer<T> {
    private final List<T> entries;

    public DataBuffer(List<T> entries) {
        this.entries = entries;
    }

    public int getCount() {
        return entries.size();
    }

    public T get(int position) {
        return entries.get(position);
    }

    public void close() {
        entries.clear();
    }
}
