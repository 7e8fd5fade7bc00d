/*
 * List view over array j, with int array k kept alongside. contains, indexOf and lastIndexOf first
 * reject any non-ByteString argument, giving false or -1, then defer to the AbstractList search.
 */
package okio;

import java.util.RandomAccess;

public final class t_2 extends kotlin.collections.AbstractList implements RandomAccess {

    public final ByteString[] j;
    public final int[] k;

    public t_2(ByteString[] j, int[] k) {
        super();
        this.j = j;
        this.k = k;
    }

    @Override
    public int getSize() {
        return j.length;
    }

    @Override
    public boolean contains(Object element) {
        if (!(element instanceof ByteString)) {
            return false;
        }
        return super.contains((ByteString) element);
    }

    @Override
    public Object get(int index) {
        // Indexes the array directly, so an out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        return j[index];
    }

    @Override
    public int indexOf(Object element) {
        if (!(element instanceof ByteString)) {
            return -1;
        }
        return super.indexOf((ByteString) element);
    }

    @Override
    public int lastIndexOf(Object element) {
        if (!(element instanceof ByteString)) {
            return -1;
        }
        return super.lastIndexOf((ByteString) element);
    }
}
