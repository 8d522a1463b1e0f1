// Stand-in for GeckoLib's MathParser: named variables, numbers and single variables (optionally negated or scaled).
package software.bernie.geckolib.loading.math;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.DoubleSupplier;

public final class MathParser {
    private static final Map<String, DoubleSupplier> VARIABLES = new ConcurrentHashMap<>();

    public static void setVariable(String name, DoubleSupplier value) { VARIABLES.put(name, value); }

    /** The current value of a variable, 0 when unset. */
    public static double getVariableValue(String name) {
        DoubleSupplier s = VARIABLES.get(name);
        return s == null ? 0 : s.getAsDouble();
    }

    public static boolean isNumeric(String expression) {
        try {
            Double.parseDouble(expression.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static MathValue compileExpression(String expression) {
        String e = expression.trim().toLowerCase(java.util.Locale.ROOT);
        if (isNumeric(e)) return new MathValue.Constant(Double.parseDouble(e));
        boolean negate = e.startsWith("-");
        String body = negate ? e.substring(1).trim() : e;
        String name = body;
        double factor = 1;
        int star = body.indexOf('*');
        if (star > 0) {
            String left = body.substring(0, star).trim();
            String right = body.substring(star + 1).trim();
            if (isNumeric(left)) { factor = Double.parseDouble(left); name = right; }
            else if (isNumeric(right)) { factor = Double.parseDouble(right); name = left; }
        }
        if (name.startsWith("v.")) name = "variable." + name.substring(2);
        if (name.startsWith("q.")) name = "query." + name.substring(2);
        String key = name;
        double scale = negate ? -factor : factor;
        // Any other text, such as 1+2 or a function call, is treated here as a variable name and
        // so reads 0 while unset, unlike GeckoLib, which parses it as a full expression.
        return () -> scale * getVariableValue(key);
    }
}
