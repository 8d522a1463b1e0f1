// Stand-in for GeckoLib's MathValue: a value computed on demand.
package software.bernie.geckolib.loading.math;

@FunctionalInterface
public interface MathValue {
    double get();

    record Constant(double value) implements MathValue {
        @Override public double get() { return value; }
    }
}
