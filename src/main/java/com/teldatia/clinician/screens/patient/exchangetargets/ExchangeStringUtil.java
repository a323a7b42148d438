/*
 * Sums the targets of enabled, non-fluid exchanges and formats the total, either as one number or
 * as the whole numbers around it.
 */
package com.teldatia.clinician.screens.patient.exchangetargets;

import com.teldatia.clinician.jsonmapped.ModelExchange;
import com.teldatia.util.NullSafe;

import java.util.List;

/**
 * Text of a meal's total exchanges, e.g. "2.5", or as a range of whole exchanges "2-3".
 */
public class ExchangeStringUtil {
    public String getTotalExchangeString(List<ModelExchange> exchanges, boolean useRange) {
        float total = 0;
        // Disabled and fluid exchanges add nothing; when none count, the total is 0.
        for (ModelExchange exchange : NullSafe.emptyIfNull(exchanges)) {
            if (exchange.isEnabled() && !exchange.isFluid) {
                total += exchange.getTarget();
            }
        }
        // A whole total is never shown as a range. For example, targets 1.5 and 1 give 2.5, shown
        // as "2-3" with useRange, while a total of 3.0 stays a single value.
        if (useRange && total != (int) total) {
            return (int) Math.floor(total) + "-" + (int) Math.ceil(total);
        }
        return ModelExchange.format(total);
    }
}
