// Stand-in for Mojang's brigadier com.mojang.brigadier.tree.LiteralCommandNode (also serving as the root node).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LiteralCommandNode<S> {
    private final String literal;
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    public LiteralCommandNode(String literal, Command<S> command) {this.literal = literal; this.command = command;}

    public String getLiteral() {return literal;}
    public Command<S> getCommand() {return command;}
    public LiteralCommandNode<S> getChild(String name) {return children.get(name);}
    public Collection<LiteralCommandNode<S>> getChildren() {return children.values();}

    public void addChild(LiteralCommandNode<S> node) {
        LiteralCommandNode<S> existing = children.get(node.literal);
        if (existing == null) {children.put(node.literal, node); return;}
        if (node.command != null) existing.command = node.command;
        for (LiteralCommandNode<S> child : node.getChildren()) existing.addChild(child);
    }
}
