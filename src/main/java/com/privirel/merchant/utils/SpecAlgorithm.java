package com.privirel.merchant.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Cartesian product of spec value lists.
 */
public class SpecAlgorithm<T> {

    /**
     * Every combination taking one value from each list, values in the order of the lists and
     * combinations in input order (the first list varies slowest). Null or empty lists (a spec
     * with no values yet) are skipped; with no non-empty list the result is empty.
     */
    @SafeVarargs
    public final List<List<T>> specesPlan(List<T>... lists) {
        List<List<T>> plan = new ArrayList<>();
        if (lists == null) return plan;
        for (List<T> values : lists) {
            if (values == null || values.isEmpty()) continue;
            if (plan.isEmpty()) {
                for (T value : values) {
                    List<T> combination = new ArrayList<>();
                    combination.add(value);
                    plan.add(combination);
                }
                continue;
            }
            List<List<T>> next = new ArrayList<>();
            for (List<T> combination : plan) {
                for (T value : values) {
                    List<T> extended = new ArrayList<>(combination);
                    extended.add(value);
                    next.add(extended);
                }
            }
            plan = next;
        }
        return plan;
    }
}
