// Stand-in for Cloth Config's Requirement: only what the mod calls.
package me.shedaniel.clothconfig2.api;

@FunctionalInterface
public interface Requirement {
    boolean check();

    static Requirement all(Requirement... requirements) {
        return () -> {
            for (Requirement r : requirements) if (!r.check()) return false;
            return true;
        };
    }

    static Requirement not(Requirement requirement) { return () -> !requirement.check(); }
}
