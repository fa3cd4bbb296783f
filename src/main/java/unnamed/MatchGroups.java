package unnamed;

import java.util.AbstractList;
import java.util.regex.Matcher;

/** The group texts of a match: the whole match at 0, "" for a group that did not take part. */
public final class MatchGroups extends AbstractList<String> {

    public final Matcher matcher;

    public MatchGroups(Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public String get(int index) {
        String group = matcher.group(index);
        return group == null ? "" : group;
    }

    @Override
    public int size() {
        return matcher.groupCount() + 1;
    }
}
