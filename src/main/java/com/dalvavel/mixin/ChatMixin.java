/*
 * Wraps each chat message added to the display to add a timestamp and fold repeats into one entry
 * with an "[xN]" count. The fold works by deleting the previous message's rendered lines.
 * blood$previousLines records how many lines at the head of trimmedMessages belong to the last
 * shown message. Refreshing or clearing chat resets that count and the fold.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.state.ChatFold;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChatComponent.class) public abstract class ChatMixin {
    @Shadow @Final private List<GuiMessage.Line> trimmedMessages;
    /**
     * Created lazily by blood$ensure, which every entry point calls before use.
     */
    @Unique private ChatFold blood$fold; @Unique private Map<GuiMessage,String> blood$times; @Unique private int blood$previousLines;
    @Unique private static final DateTimeFormatter blood$clock = DateTimeFormatter.ofPattern("HH:mm:ss");
    @Unique private void blood$ensure(){ if(blood$fold==null)blood$fold=new ChatFold(); if(blood$times==null)blood$times=new WeakHashMap<>(); }
    /**
     * Refresh and clear rebuild the line list, so the stored line count and fold state would point
     * at lines that are gone.
     */
    @Inject(method={"refreshTrimmedMessages","clearMessages"}, at=@At("HEAD")) private void blood$reset(CallbackInfo ci){ blood$ensure(); blood$fold.reset(); blood$previousLines=0; }
    @WrapMethod(method="addMessageToDisplayQueue") private void blood$display(GuiMessage message, Operation<Void> original) {
        if(!DalvaVel.ready){ original.call(message); return; }
        // Timestamp is stored once per message object, so redisplaying the same message keeps its
        // original time.
        blood$ensure(); String timestamp=blood$times.computeIfAbsent(message,k->LocalTime.now().format(blood$clock)); int count=1;
        // chat_repeat_ms becomes ticks at 50 ms each, at least 1: 1000 gives 20. A count above 1
        // means a repeat.
        if(DalvaVel.interfaceEnabled("compact_chat")) count=blood$fold.accept(Arrays.asList(message.content().copy(),message.source(),message.tag()),message.addedTime(),Math.max(1L,(long)(DalvaVel.config().number("chat_repeat_ms")/50.0)));
        else{ blood$fold.reset(); blood$previousLines=0; }
        // Removes the previous message's lines from the head of the list, capped at its size.
        if(count>1 && !trimmedMessages.isEmpty()) { int n=Math.min(blood$previousLines,trimmedMessages.size()); trimmedMessages.subList(0,n).clear(); }
        Component text=message.content().copy();
        if(DalvaVel.interfaceEnabled("chat_timestamps")) text=Component.empty().append(Component.literal("["+timestamp+"] ").withStyle(ChatFormatting.GRAY)).append(text);
        if(count>1) text=text.copy().append(Component.literal(" [x"+count+"]").withStyle(ChatFormatting.GRAY));
        GuiMessage shown=new GuiMessage(message.addedTime(),text,message.signature(),message.source(),message.tag());
        // Counts leading lines whose parent is the new message by identity, stopping at the first
        // other line.
        original.call(shown); blood$previousLines=0; for(GuiMessage.Line line:trimmedMessages){ if(line.parent()==shown)blood$previousLines++; else break; }
    }
}
