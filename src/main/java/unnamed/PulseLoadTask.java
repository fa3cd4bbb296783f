package unnamed;

import com.example.widgetbonbast.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * The coroutine MainActivity.loadPulseRegion launches: it fetches the feeds of one market from the
 * rates source on the IO dispatcher (global: FMP, crypto, FRED macro; Iran: bourse, crypto), then on
 * the main thread merges them into the pulse state's snapshot, rebuilds the sections from every
 * feed held, marks the market ready and redraws the pulse. A feed the server cannot give comes from
 * its cache file (fromCache); a feed with neither keeps the entry already held. A load that is no
 * longer current (loadToken moved on) or finishes after destroy changes nothing. If the refresh
 * button is spinning, it ends in SUCCESS (all fresh), PARTIAL (some cached or missing) or FAILED
 * (nothing fresh).
 */
public final class PulseLoadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int token;
    public final MainActivity activity;
    public final Market market;
    public final RateSource source;
    public final SourceSnapshot snapshot;
    public int label;

    public PulseLoadTask(int token, MainActivity activity, Market market, RateSource source, SourceSnapshot snapshot,
            Continuation completion) {
        super(2, completion);
        this.token = token;
        this.activity = activity;
        this.market = market;
        this.source = source;
        this.snapshot = snapshot;
    }

    /** The feeds of a market, in snapshot order. */
    public static MarketKind[] kindsOf(Market market) {
        return market == Market.IRAN
                ? new MarketKind[]{MarketKind.CRYPTO, MarketKind.BOURSE}
                : new MarketKind[]{MarketKind.FMP, MarketKind.CRYPTO, MarketKind.MACRO};
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PulseLoadTask(token, activity, market, source, snapshot, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PulseLoadTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object fetched;
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                fetched = BuildersKt.withContext(Dispatchers.getIO(), new FetchBlock(activity.getApplicationContext(), source, kindsOf(market), null), this);
                if (fetched == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return fetched;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                fetched = result;
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        apply((SourceEntry[]) fetched);
        return Unit.INSTANCE;
    }

    /** Main thread: store the fetched entries, rebuild the sections and redraw. */
    public final void apply(SourceEntry[] fetched) {
        if (activity.destroyed || token != activity.loadToken) {
            return;
        }
        MarketKind[] kinds = kindsOf(market);
        PulseScreenState state = activity.appState;
        SourceSnapshot held = state.snapshot != null ? state.snapshot : snapshot;
        SourceEntry[] entries = new SourceEntry[MarketKind.values().length];
        for (MarketKind kind : MarketKind.values()) {
            entries[kind.ordinal()] = held == null ? null : held.entry(kind);
        }
        int fresh = 0;
        int missing = 0;
        for (int i = 0; i < kinds.length; i++) {
            SourceEntry entry = fetched[i];
            if (entry == null) {
                missing++;
                continue;
            }
            if (!entry.fromCache) {
                fresh++;
            }
            entries[kinds[i].ordinal()] = entry;
        }
        SourceEntry fmp = entries[MarketKind.FMP.ordinal()];
        SourceEntry crypto = entries[MarketKind.CRYPTO.ordinal()];
        SourceEntry macro = entries[MarketKind.MACRO.ordinal()];
        SourceEntry bourse = entries[MarketKind.BOURSE.ordinal()];
        boolean anyData = false;
        boolean fromCache = false;
        for (MarketKind kind : kinds) {
            SourceEntry entry = entries[kind.ordinal()];
            if (entry != null) {
                anyData = true;
                fromCache |= entry.fromCache;
            }
        }
        if (anyData) {
            state.snapshot = new SourceSnapshot(SourceSnapshot.keyOf(state.isEnabled, fmp, crypto, macro, bourse),
                    fmp, crypto, macro, bourse);
            state.sections = new PulseSectionSet(PulseSection.of(fmp), PulseSection.of(crypto), PulseSection.of(macro), PulseSection.of(bourse));
            state.fromCache = fromCache;
            state.readyMarkets.add(market);
            state.loadedMarkets.add(market);
            if (state.selectedMarket == market) {
                activity.renderPulse();
            }
        }
        if (activity.pulseState == PulseState.LOADING) {
            PulseState outcome;
            if (fresh == kinds.length) {
                outcome = PulseState.SUCCESS;
            } else if (fresh == 0) {
                outcome = PulseState.FAILED;
            } else {
                outcome = PulseState.PARTIAL;
            }
            activity.updatePulseRefresh(outcome);
        }
    }

    /** IO dispatcher: fetch each feed; null where neither the server nor the cache has it. */
    public static final class FetchBlock extends SuspendLambda implements Function2<Object, Object, Object> {
        public final android.content.Context context;
        public final RateSource source;
        public final MarketKind[] kinds;

        public FetchBlock(android.content.Context context, RateSource source, MarketKind[] kinds, Continuation completion) {
            super(2, completion);
            this.context = context;
            this.source = source;
            this.kinds = kinds;
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
            return new FetchBlock(context, source, kinds, completion);
        }

        @Override
        public final Object invoke(Object scope, Object continuation) {
            return ((FetchBlock) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            SourceEntry[] entries = new SourceEntry[kinds.length];
            for (int i = 0; i < kinds.length; i++) {
                try {
                    entries[i] = SourceEntry.of(source.fetchFeed(context, kinds[i].type));
                } catch (Exception e) {
                    entries[i] = null;
                }
            }
            return entries;
        }
    }
}
