/*
 * Collects objects in a growable list and copies them out into an array. addAll spreads an array,
 * collection, iterable or iterator into the list one element at a time. It ignores null and
 * rejects any other kind of value.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class ObjectListBuilder {

    private final ArrayList<Object> items;

    public ObjectListBuilder(int initialCapacity) {
        items = new ArrayList<>(initialCapacity);
    }

    public void add(Object item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }

    /**
     * Works like ArrayList.toArray(T[]): a large enough array is filled, otherwise a new one of
     * its runtime type is returned. For example, three items and an empty String[] give a new
     * String[3].
     */
    public Object[] toArray(Object[] into) {
        return items.toArray(into);
    }

    public void addAll(Object itemOrCollection) {
        if (itemOrCollection == null) {
            return;
        }
        // Arrays and collections are checked before the general Iterable case, so a Collection,
        // which is also an Iterable, takes the bulk addAll path. Primitive arrays such as int[]
        // are not Object[].
        if (itemOrCollection instanceof Object[]) {
            Object[] array = (Object[]) itemOrCollection;
            if (array.length > 0) {
                // Growing the list once to its final size avoids repeated resizing while the
                // elements are added.
                items.ensureCapacity(items.size() + array.length);
                Collections.addAll(items, array);
            }
        } else if (itemOrCollection instanceof Collection) {
            items.addAll((Collection<Object>) itemOrCollection);
        } else if (itemOrCollection instanceof Iterable) {
            for (Object value : ((Iterable<?>) itemOrCollection)) {
                items.add(value);
            }
        } else if (itemOrCollection instanceof Iterator) {
            for (Iterator<?> it = (Iterator<?>) itemOrCollection; it.hasNext(); ) {
                items.add(it.next());
            }
        } else {
            // Any other non-null value, such as a single plain object or an int[], is rejected
            // instead of being added.
            throw new UnsupportedOperationException("Don't know how to spread " + itemOrCollection.getClass());
        }
    }
}
