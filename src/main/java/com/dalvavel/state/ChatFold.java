/*
 * Counts consecutive repeats of the same message key: accept returns 2, 3 and so on while each
 * repeat arrives within windowTicks of the previous one, and 1 otherwise.
 */
package com.dalvavel.state;

import java.util.List;

public final class ChatFold {
    private List<?> last;
    private long lastTime;
    private int count;

    public int accept(List<?> key, long addedTime, long windowTicks) {
        count = key.equals(last) && addedTime - lastTime <= windowTicks ? count + 1 : 1;
        last = key; lastTime = addedTime;
        return count;
    }

    public void reset() { last = null; count = 0; }
}
