package app.collection;

import androidx.collection.SparseArrayCompat;

/**
 * A sparse map from int keys to values; keyAt and valueAt walk the keys in ascending order.
 */
public class IntMap<E> extends SparseArrayCompat<E> {
}
