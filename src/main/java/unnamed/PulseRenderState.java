package unnamed;

import java.util.Map;

/**
 * State of the pulse render scheduler: the current version (bumped by reset), the market being
 * rendered, its render key, and the last render key per market.
 */
public final class PulseRenderState {
    public int version;
    public Object market;
    public String renderKey;
    public Map renderKeys;
}
