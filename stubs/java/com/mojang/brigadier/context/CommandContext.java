// Stand-in for Mojang's brigadier com.mojang.brigadier.context.CommandContext.
package com.mojang.brigadier.context;

/**
 * Carries only the source.
 */
public class CommandContext<S> {
    private final S source;

    public CommandContext(S source) {this.source = source;}

    public S getSource() {return source;}
}
