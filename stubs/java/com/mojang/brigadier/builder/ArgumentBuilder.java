// Stand-in for Mojang's brigadier com.mojang.brigadier.builder.ArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    /**
     * Children can only be literal nodes here; brigadier also accepts argument nodes.
     */
    private final List<LiteralCommandNode<S>> arguments = new ArrayList<>();
    private Command<S> command;

    protected abstract T getThis();
    public abstract LiteralCommandNode<S> build();

    public T then(ArgumentBuilder<S, ?> argument) {arguments.add(argument.build()); return getThis();}
    public T executes(Command<S> command) {this.command = command; return getThis();}
    public Command<S> getCommand() {return command;}
    protected List<LiteralCommandNode<S>> getArguments() {return arguments;}
}
