/*
 * Receives price-alert pushes and turns each valid one into at most one local notification.
 * onMessageReceived filters by kind and by the user's alert toggle, parses and range-checks the
 * payload, and skips event ids already in HandledEventStore. It then finds the alert in the local
 * list, read under PriceAlerts.lock, and re-evaluates its condition against the pushed price. A
 * triggering evaluation passes through PriceAlerts.resolveAlertNotifications and is posted with a
 * quote and freshness built from the payload. Stale observations, unknown alerts, unmet conditions
 * and posted notifications mark the event id handled; invalid payloads and an empty resolve result
 * return without marking it.
 */
package com.example.widgetbonbast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import unnamed.Alert;
import unnamed.AlertDirection;
import unnamed.HandledEventStore;
import unnamed.AlertEvaluation;
import unnamed.AlertKind;
import unnamed.AlertNotification;
import unnamed.CacheStatus;
import unnamed.PriceAlertStore;
import unnamed.QuoteFreshness;
import unnamed.PriceAlerts;
import unnamed.MarketQuote;
import unnamed.NotificationHelper;
import unnamed.QuoteStatus;
import unnamed.RearmMode;
import unnamed.SnapshotStore;
import unnamed.WidgetUpdater;

public final class RateoFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void onDeletedMessages() {
        // Some pushes were dropped, so local state is refreshed instead of relying on them: the
        // alerts are evaluated locally and synced, and the widgets refreshed.
        SnapshotStore.scheduleAlertCheck(this);
        WidgetUpdater.scheduleRefresh(this);
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // The data map holds the string extras without the transport keys (google.*, gcm.*, from,
        // message_type, collapse_key), so they cannot be mistaken for payload fields.
        Map<String, String> data = message.getData();
        if (!Intrinsics.areEqual(data.get("kind"), "price_alert")) {
            return;
        }
        if (!PriceAlerts.getToggleState(this).enabled) {
            return;
        }
        String eventIdValue = data.get("event_id");
        // Missing ids become empty strings, so the single blank check below rejects them together
        // with unparsable numbers.
        String eventId = eventIdValue != null ? eventIdValue : "";
        String alertIdValue = data.get("alert_id");
        String alertId = alertIdValue != null ? alertIdValue : "";
        String revisionText = data.get("revision");
        // An absent or non-numeric revision, observed_price or observed_at_ms becomes null, and
        // the message is then dropped.
        Long revision = revisionText != null ? StringsKt.toLongOrNull(revisionText) : null;
        String observedPriceText = data.get("observed_price");
        Double observedPrice = observedPriceText != null ? StringsKt.toDoubleOrNull(observedPriceText) : null;
        String observedAtText = data.get("observed_at_ms");
        Long observedAtMs = observedAtText != null ? StringsKt.toLongOrNull(observedAtText) : null;
        if (StringsKt.isBlank(eventId) || StringsKt.isBlank(alertId) || revision == null || observedPrice == null || observedAtMs == null) {
            return;
        }
        HandledEventStore handledEvents = HandledEventStore.INSTANCE;
        boolean alreadyHandled;
        // The handled-id read holds the HandledEventStore instance's monitor, and an event id
        // already present is ignored, so a repeated delivery has no effect.
        synchronized (handledEvents) {
            alreadyHandled = HandledEventStore.getHandledIds(this).contains(eventId);
        }
        if (alreadyHandled) {
            return;
        }
        long now = System.currentTimeMillis();
        // Only observations from the last 15 minutes up to 5 minutes ahead are accepted
        if (observedAtMs.longValue() < now - 900000L || observedAtMs.longValue() > now + 300000L) {
            // Example: with now = 1,000,000,000 an observation at 999,000,000 is 1,000,000 ms old,
            // past the 900,000 ms limit, so it is marked handled and never reconsidered.
            handledEvents.markHandled(this, eventId);
            return;
        }
        Iterable localAlerts;
        synchronized (PriceAlerts.lock) {
            localAlerts = PriceAlertStore.readAlerts(this);
        }
        Iterator iterator = localAlerts.iterator();
        Object found;
        // Linear search for the first alert whose id equals alertId; found stays null if none
        // matches.
        while (true) {
            if (iterator.hasNext()) {
                Object next = iterator.next();
                if (Intrinsics.areEqual(((Alert) next).id, alertId)) {
                    found = next;
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        Alert alert = (Alert) found;
        if (alert == null) {
            // An alert missing locally is marked handled, and an alert check is scheduled so the
            // local list can be brought back in line.
            handledEvents.markHandled(this, eventId);
            SnapshotStore.scheduleAlertCheck(this);
            return;
        }
        double price = observedPrice.doubleValue();
        long observedAt = observedAtMs.longValue();
        long revisionValue = revision.longValue();
        String changePercentText = data.get("change_percent");
        Double changePercent = changePercentText != null ? StringsKt.toDoubleOrNull(changePercentText) : null;
        String referencePriceText = data.get("reference_price");
        Double referencePrice = referencePriceText != null ? StringsKt.toDoubleOrNull(referencePriceText) : null;
        String effectivePercentText = data.get("effective_percent");
        Double effectivePercent = effectivePercentText != null ? StringsKt.toDoubleOrNull(effectivePercentText) : null;
        RearmMode rearm = alert.rearm;
        AlertDirection alertDirection = alert.direction;
        // NaN stays the threshold when none is set. Every comparison with NaN is false, so an
        // alert without a threshold never meets its condition.
        double threshold = Double.NaN;
        boolean conditionMet;
        if (alert.kind != AlertKind.PERCENT_CHANGE_WINDOW) {
            if (alert.threshold != null) {
                threshold = alert.threshold;
            }
            // Ordinal 0 (ABOVE) fires at or above the threshold and 1 (BELOW) at or below. Ordinal 2
            // (BOTH) never fires for absolute thresholds.
            int ordinal = alertDirection.ordinal();
            if (ordinal == 0) {
                conditionMet = price >= threshold;
            } else if (ordinal == 1) {
                conditionMet = price <= threshold;
            } else if (ordinal == 2) {
                conditionMet = false;
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            // A missing change_percent leaves change as NaN, so no direction can fire.
            double change = changePercent != null ? changePercent.doubleValue() : Double.NaN;
            // The payload's effective_percent takes priority over the alert's own threshold.
            if (effectivePercent != null) {
                threshold = effectivePercent;
            } else if (alert.threshold != null) {
                threshold = alert.threshold;
            }
            // Only a finite positive threshold is used. Example: BELOW with threshold 2.0 fires
            // for change -2.5, because -2.5 <= -2.0, while BOTH fires for any change of magnitude
            // 2.0 or more.
            if (Math.abs(threshold) <= Double.MAX_VALUE && threshold > 0.0d) {
                int ordinal = alertDirection.ordinal();
                if (ordinal == 0) {
                    conditionMet = change >= threshold;
                } else if (ordinal == 1) {
                    conditionMet = change <= -threshold;
                } else if (ordinal == 2) {
                    conditionMet = Math.abs(change) >= threshold;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            } else {
                conditionMet = false;
            }
        }
        boolean shouldTrigger = false;
        // A REARM alert can fire again without being armed once rearmMinutes have passed since
        // lastTriggeredAt, measured in observation time; with rearmMinutes 30 that gap is
        // 1,800,000 ms.
        boolean rearmElapsed = rearm == RearmMode.REARM && alert.lastTriggeredAt != null && observedAt - alert.lastTriggeredAt >= alert.rearmMinutes * 60000L;
        // Besides the condition, the push must carry the alert's current revision, a finite
        // positive price, and an observation time not before activeFromMs.
        if (alert.enabled && (alert.armed || rearmElapsed) && revisionValue == alert.revision && Math.abs(price) <= Double.MAX_VALUE && price > 0.0d && observedAt >= alert.activeFromMs && conditionMet) {
            shouldTrigger = true;
        }
        // On trigger the updated alert takes the pushed price, and takes change, base price and
        // threshold percent from the payload where present, falling back to the alert's last
        // stored values.
        AlertEvaluation evaluation = !shouldTrigger ? new AlertEvaluation(alert, alert, false, price, null, null, null) : new AlertEvaluation(alert, Alert.copy(alert, rearm != RearmMode.ONCE, false, observedPrice, changePercent == null ? alert.lastChangePercent : changePercent, referencePrice == null ? alert.lastBasePrice : referencePrice, effectivePercent == null ? alert.lastThresholdPercent : effectivePercent, observedAtMs, QuoteStatus.FRESH, observedAtMs, 0L, 0L, 100728831), true, price, changePercent, referencePrice, effectivePercent);
        if (!evaluation.triggered) {
            // An unmet condition is final for this event id.
            handledEvents.markHandled(this, eventId);
            return;
        }
        AlertEvaluation firstEntry = CollectionsKt.firstOrNull(PriceAlerts.resolveAlertNotifications(this, Collections.singletonList(evaluation)));
        // If resolveAlertNotifications yields nothing, the event is left unmarked and nothing is
        // posted.
        if (firstEntry == null) {
            return;
        }
        String symbol = alert.symbol;
        String tileGroup = data.get("tile_group");
        if (tileGroup == null) {
            tileGroup = "";
        }
        String tileCodeValue = data.get("tile_code");
        String tileCode = tileCodeValue != null ? tileCodeValue : "";
        // A blank tile code or title in the payload falls back to the alert's own.
        if (StringsKt.isBlank(tileCode)) {
            tileCode = alert.tileCode;
        }
        String tileTitleValue = data.get("tile_title");
        String tileTitle = tileTitleValue != null ? tileTitleValue : "";
        if (StringsKt.isBlank(tileTitle)) {
            tileTitle = alert.tileTitle;
        }
        // A whole price is also passed as a long: 1234.0 gives 1234, while 1234.5 gives null.
        double fraction = price % 1.0d;
        MarketQuote marketQuote = new MarketQuote(symbol, tileGroup, tileCode, tileTitle, fraction == 0.0d ? Long.valueOf((long) price) : null, null, observedPrice, null, null, null, null, null, null, null, null, 32640);
        String sourceAsOfText = data.get("source_as_of_ms");
        Long sourceAsOf = sourceAsOfText != null ? StringsKt.toLongOrNull(sourceAsOfText) : null;
        // Freshness age is measured from source_as_of_ms when it parses, else from observed_at_ms,
        // and is never negative: a source time 2,000 ms ahead of now yields 0.
        long sourceAsOfMs = sourceAsOf != null ? sourceAsOf.longValue() : observedAtMs.longValue();
        String sourceName = data.get("source_name");
        QuoteFreshness freshness = new QuoteFreshness(CacheStatus.FRESH, Long.valueOf(Math.max(now - sourceAsOfMs, 0L)), sourceName != null ? sourceName : "", Long.valueOf(sourceAsOfMs));
        NotificationHelper.postPriceAlertNotifications(this, Collections.singletonList(new AlertNotification(firstEntry, marketQuote, freshness)));
        // The event is marked handled only after the notification has been posted.
        handledEvents.markHandled(this, eventId);
        if (firstEntry.updatedAlert.rearm == RearmMode.ONCE) {
            SnapshotStore.scheduleAlertCheck(this);
        }
    }

    @Override
    public final void onNewToken(String token) {
        if (PriceAlerts.getToggleState(this).enabled) {
            SnapshotStore.scheduleAlertCheck(this);
        }
    }
}
