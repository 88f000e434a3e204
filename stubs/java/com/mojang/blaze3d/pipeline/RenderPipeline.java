// Stand-in for Mojang's com.mojang.blaze3d.pipeline.RenderPipeline.
package com.mojang.blaze3d.pipeline;

public final class RenderPipeline {}
