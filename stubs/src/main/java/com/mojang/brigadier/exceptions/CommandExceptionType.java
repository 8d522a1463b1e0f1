// Stand-in for brigadier's CommandExceptionType: only what the mod calls.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {}
