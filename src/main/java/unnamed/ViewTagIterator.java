/*
 * An abstract base whose four public fields take a different role in each group of methods. With a
 * PriceMap, they serve as cursor, last index, expected mod count and map. In readShort they are a
 * ByteBuffer, a base offset and a limit. In attachTaggedDelegate they are a tag key, a minimum SDK
 * level, a Class and a value for notifyStateChanged.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

public abstract class ViewTagIterator {

	public int cursor;

	public int lastReturned;

	public int expectedModCount;

	public Object collection;

	public ViewTagIterator() {
		// The first no-arg construction creates the shared registry, and later ones reuse it.
		if (SharedRegistry.instance == null) {
			SharedRegistry.instance = new SharedRegistry(18);
		}
	}

	/**
	 * Example: with lastReturned 8 and expectedModCount 6, offset 4 reads the short at 12, while
	 * offset 6 returns 0.
	 */
	public int readShort(int offset) {
		if (offset < expectedModCount) {
			return ((ByteBuffer) collection).getShort(lastReturned + offset);
		}
		return 0;
	}

	public void checkForComodification() {
		if (((PriceMap) collection).modCount != expectedModCount) {
			throw new ConcurrentModificationException();
		}
	}

	public void skipEmpty() {
		while (true) {
			int position = this.cursor;
			PriceMap map = (PriceMap) this.collection;
			// Slots with a negative presence entry are skipped. For presence [-1, -1, 3] and
			// cursor 0, the cursor stops at 2.
			if (position >= map.length || map.presence[position] >= 0) {
				return;
			}
			position++;
			this.cursor = position;
		}
	}

	public void attachTaggedDelegate(View view, Object delegate) {
		if (Build.VERSION.SDK_INT >= this.lastReturned) {
			writeValue(view, delegate);
			return;
		}
		int sdkInt = Build.VERSION.SDK_INT;
		int minSdk = this.lastReturned;
		AccessibilityDelegateWrapper wrapper = null;
		Object current;
		if (sdkInt >= minSdk) {
			current = readValue(view);
		} else {
			current = view.getTag(cursor);
			if (!((Class) collection).isInstance(current)) {
				current = null;
			}
		}
		// A delegate is installed only when a change is reported. An adapter's wrapper is reused,
		// any other delegate is wrapped, and a fresh wrapper is used when there is none.
		if (hasChanged(current, delegate)) {
			View.AccessibilityDelegate existing = ViewAccessibility.getDelegate(view);
			if (existing != null) {
				if (existing instanceof DelegateAdapter) {
					wrapper = ((DelegateAdapter) existing).wrapper;
				} else {
					wrapper = new AccessibilityDelegateWrapper(existing);
				}
			}
			ViewAccessibility.setDelegate(view, wrapper == null ? new AccessibilityDelegateWrapper() : wrapper);
			view.setTag(cursor, delegate);
			ViewAccessibility.notifyStateChanged(view, expectedModCount);
		}
	}

	public boolean hasNext() {
		return cursor < ((PriceMap) collection).length;
	}

	public void remove() {
		PriceMap map = (PriceMap) this.collection;
		checkForComodification();
		// -1 means there is no element to remove. After a removal, the snapshot is taken again so
		// this removal does not trip the check.
		if (lastReturned != -1) {
			map.checkWritable();
			map.removeAt(lastReturned);
			lastReturned = -1;
			expectedModCount = map.modCount;
			return;
		}
		StateChecks.fail("Call next() before removing element from the iterator.");
	}

	public abstract Object readValue(View view);

	public abstract void writeValue(View view, Object value);

	public abstract boolean hasChanged(Object current, Object value);

	/**
	 * This constructor skips creating the registry.
	 */
	public ViewTagIterator(int ignored) {
	}
}
