/*
 * Turns a nested region map shaped like the activity's result (keyed by id, each value holding
 * localName and an optional child map) into HTML text, one font span per region followed by a
 * non-breaking space, recursing into children. Top-level names are darkest, the next level mid
 * gray and deeper levels lightest.
 */
package com.privirel.merchant.activities.manage.express;

import java.util.Collection;
import java.util.Map;

public class AreaTextUtils {
    public static String resolveAreaText(Map childe) {
        return resolveAreaText(0, childe);
    }

    public static String resolveAreaText(int grade, Map childe) {
        Collection values = childe.values();
        StringBuilder txt = new StringBuilder();
        for (Map value : (Collection<Map>) values) {
            txt.append("<font color=\"#" + (grade == 0 ? "2C2C2C" : grade == 1 ? "888888" : "CCCCCC") + "\">").append(value.get("localName")).append("&nbsp;</font>");
            Object child = value.get("child");
            // A child that is null or prints as "null" ends the branch, as it does for fully
            // selected regions.
            if (child != null && !child.toString().trim().equals("null")) {
                txt.append(resolveAreaText(grade + 1, (Map) child));
            }
        }
        return txt.toString();
    }
}
