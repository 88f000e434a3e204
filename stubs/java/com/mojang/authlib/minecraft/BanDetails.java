// Stand-in for authlib's com.mojang.authlib.minecraft.BanDetails.
package com.mojang.authlib.minecraft;

/**
 * Empty in this stub, unlike authlib, where it carries the ban's details.
 */
public final class BanDetails {}
