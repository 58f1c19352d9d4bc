package app.util;

import android.text.TextUtils;

/**
 * Matches one rule of the bundled app config against the device parameters. A rule names a
 * column (DeviceParams) and an expression:
 * <ul>
 * <li>"US,CA": the value is one of the listed values (case-insensitive);</li>
 * <li>"!US,CA": the value is none of them;</li>
 * <li>"&gt;=30", "&gt;30", "&lt;=30", "&lt;30": numeric comparison; dotted versions such as "1.2.10"
 * compare part by part.</li>
 * </ul>
 * An empty expression matches everything; a column the device does not know matches nothing.
 */
public final class RuleEvaluator {

    private RuleEvaluator() {
    }

    public static boolean matches(DeviceParams params, String columnId, String columnsRule) {
        if (TextUtils.isEmpty(columnsRule)) {
            return true;
        }
        String value = params == null || columnId == null ? null : params.get(columnId);
        if (value == null) {
            return false;
        }
        String rule = columnsRule.trim();
        for (String op : new String[]{">=", "<=", ">", "<"}) {
            if (rule.startsWith(op)) {
                int cmp = compareVersions(value, rule.substring(op.length()).trim());
                switch (op) {
                    case ">=":
                        return cmp >= 0;
                    case "<=":
                        return cmp <= 0;
                    case ">":
                        return cmp > 0;
                    default:
                        return cmp < 0;
                }
            }
        }
        boolean negate = rule.startsWith("!");
        if (negate) {
            rule = rule.substring(1);
        }
        boolean listed = false;
        for (String item : rule.split(",")) {
            if (item.trim().equalsIgnoreCase(value.trim())) {
                listed = true;
                break;
            }
        }
        return listed != negate;
    }

    /**
     * Compares dotted numbers part by part, missing parts count as 0 and a non-numeric part as 0:
     * "1.10" &gt; "1.9", "2" == "2.0".
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? toLong(pa[i]) : 0;
            long y = i < pb.length ? toLong(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
