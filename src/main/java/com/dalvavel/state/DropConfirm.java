package com.dalvavel.state;

/**
 * Two-step confirmation: the first allow arms it and refuses, and a later allow succeeds only if
 * release was called in between.
 */
public final class DropConfirm {
    private boolean armed, released;

    public boolean allow() {
        if (armed && released) { reset(); return true; }
        armed = true;
        return false;
    }

    public void release() { if (armed) released = true; }

    public void reset() { armed = released = false; }
}
