// Stand-in for Cloth Config's Requirement: only what the mod calls.
package me.shedaniel.clothconfig2.api;

@FunctionalInterface
public interface Requirement {
    boolean check();
}
