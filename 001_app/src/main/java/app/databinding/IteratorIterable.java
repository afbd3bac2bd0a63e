/*
 * Presents an existing iterator as a Kotlin Sequence. Each iterator() call returns that same
 * iterator, so the sequence can be walked only once.
 */
package app.databinding;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IteratorIterable implements Sequence {
    public final Iterator iterator;

    public IteratorIterable(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public Iterator iterator() {
        return this.iterator;
    }
}
