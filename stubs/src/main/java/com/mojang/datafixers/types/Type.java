// Stand-in for DataFixerUpper's Type: only what the mod calls (data-fixer types are never built here).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
