/*
 * Immutable holder for one RiskDecisionEngine decision, as returned by RiskTracker.evaluate.
 */
package com.android.internal;

import com.sy.check.plugin.utils.RiskDecisionEngine;

public final class DecisionResult {

    public final RiskDecisionEngine.Decision decision;

    public DecisionResult(RiskDecisionEngine.Decision decision) {
        this.decision = decision;
    }
}
