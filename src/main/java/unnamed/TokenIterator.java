package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The trimmed, non-blank lines of a text, in order (the stored id lists hold one id a line). */
public final class TokenIterator implements Iterator {
    private final String[] lines;
    private int index;
    private String next;

    public TokenIterator(String text) {
        this.lines = text.split("\n");
        advance();
    }

    private void advance() {
        next = null;
        while (index < lines.length && next == null) {
            String line = lines[index++].trim();
            if (!line.isEmpty()) {
                next = line;
            }
        }
    }

    @Override
    public final boolean hasNext() {
        return next != null;
    }

    @Override
    public final Object next() {
        if (next == null) {
            throw new NoSuchElementException();
        }
        String value = next;
        advance();
        return value;
    }
}
