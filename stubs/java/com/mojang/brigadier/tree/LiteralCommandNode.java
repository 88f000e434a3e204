// Stand-in for Mojang's brigadier com.mojang.brigadier.tree.LiteralCommandNode (also serving as the root node).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.LinkedHashMap;
import java.util.Map;

public class LiteralCommandNode<S> {
    private final String literal;
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();
    private final Command<S> command;

    public LiteralCommandNode(String literal, Command<S> command) {this.literal = literal; this.command = command;}

    public Command<S> getCommand() {return command;}
    public LiteralCommandNode<S> getChild(String name) {return children.get(name);}
    /**
     * Same-literal nodes replace each other here; Brigadier merges them.
     */
    public void addChild(LiteralCommandNode<S> node) {children.put(node.literal, node);}
}
