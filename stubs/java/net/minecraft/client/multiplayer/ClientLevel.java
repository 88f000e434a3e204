// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    public static final Component DEFAULT_QUIT_MESSAGE = Component.literal("Quitting");
    private static final BlockState AIR = new Block("Air").defaultBlockState();
    private final ResourceKey<Level> dimension;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Scoreboard scoreboard = new Scoreboard();
    private final ClientChunkCache chunkSource = new ClientChunkCache();
    private final Holder<Biome> biome = new Holder.Reference<>(ResourceKey.create(Identifier.fromNamespaceAndPath("minecraft", "worldgen/biome"),
            Identifier.fromNamespaceAndPath("minecraft", "plains")), new Biome());
    private long clockTime;

    public ClientLevel(Identifier dimension) {
        this.dimension = ResourceKey.create(Identifier.fromNamespaceAndPath("minecraft", "dimension"), dimension);
    }

    public void tick() {
        clockTime++;
        for (Entity entity : List.copyOf(entities.values())) if (!entity.isRemoved()) entity.tick();
        entities.values().removeIf(Entity::isRemoved);
    }

    public void addEntity(Entity entity) {entities.put(entity.getId(), entity);}
    @Override public Entity getEntity(int id) {return entities.get(id);}
    public int getEntityCount() {return entities.size();}
    public Iterable<Entity> entitiesForRendering() {return entities.values();}
    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : entities.values()) if (entity instanceof AbstractClientPlayer player) players.add(player);
        return players;
    }

    public ResourceKey<Level> dimension() {return dimension;}
    public Scoreboard getScoreboard() {return scoreboard;}
    public ClientChunkCache getChunkSource() {return chunkSource;}
    /**
     * This always returns true, and the next lines likewise give plains, sky light 15, block light
     * 0 and air for every position; the real level looks each of these up from loaded chunks.
     */
    public boolean hasChunkAt(BlockPos pos) {return true;}
    public Holder<Biome> getBiome(BlockPos pos) {return biome;}
    public int getBrightness(LightLayer layer, BlockPos pos) {return layer == LightLayer.SKY ? 15 : 0;}
    public long getDefaultClockTime() {return clockTime;}
    public BlockState getBlockState(BlockPos pos) {return AIR;}
}
