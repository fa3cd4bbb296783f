package unnamed;

import java.util.regex.Matcher;

/** One match of a regular expression in input (Kotlin's MatchResult). */
public final class RegexMatch {

    public final Matcher matcher;

    public final CharSequence input;

    public RegexMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    /** The whole match at 0, then each group's text ("" for a group that did not take part). */
    public MatchGroups getGroupValues() {
        return new MatchGroups(matcher);
    }
}
