// Stand-in for Minecraft's net.minecraft.client.multiplayer.chat.report.ReportingContext.
package net.minecraft.client.multiplayer.chat.report;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class ReportingContext {
    /**
     * Always runs onContinue at once, with no prompt about a draft report.
     */
    public void draftReportHandled(Minecraft minecraft, Screen screen, Runnable onContinue, boolean quitting) {onContinue.run();}
}
