// Stand-in for brigadier's ParsedArgument (one parsed argument value): the value and the text span it came from.
package com.mojang.brigadier.context;

public record ParsedArgument<S, T>(StringRange range, T result) {
    public StringRange getRange() {
        return range;
    }

    public T getResult() {
        return result;
    }
}
