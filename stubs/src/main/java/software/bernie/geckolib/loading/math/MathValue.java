// Stand-in for GeckoLib's MathValue: a value computed on demand.
package software.bernie.geckolib.loading.math;

@FunctionalInterface
public interface MathValue {
    double get();

    default boolean isMutable() { return true; }

    record Constant(double value) implements MathValue {
        @Override public double get() { return value; }
        @Override public boolean isMutable() { return false; }
    }
}
