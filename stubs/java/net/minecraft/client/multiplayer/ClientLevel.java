// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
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
    private static final Identifier BIOME_REGISTRY = Identifier.fromNamespaceAndPath("minecraft", "worldgen/biome");
    private static final BlockState AIR = new Block("Air").defaultBlockState();
    private final ResourceKey<Level> dimension;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Scoreboard scoreboard = new Scoreboard();
    private final ClientChunkCache chunkSource = new ClientChunkCache();
    private Holder<Biome> biome;
    private int blockLight, skyLight = 15;
    private long clockTime;

    public ClientLevel(Identifier dimension) {
        this.dimension = ResourceKey.create(Identifier.fromNamespaceAndPath("minecraft", "dimension"), dimension);
        setBiome(Identifier.fromNamespaceAndPath("minecraft", "plains"));
    }

    public void tick() {
        clockTime++;
        for (Entity entity : List.copyOf(entities.values())) if (!entity.isRemoved()) entity.tick();
        entities.values().removeIf(Entity::isRemoved);
    }

    public void addEntity(Entity entity) {entities.put(entity.getId(), entity);}
    public void removeEntity(int id) {Entity entity = entities.remove(id); if (entity != null) entity.discard();}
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
    public boolean hasChunkAt(BlockPos pos) {return chunkSource.getLoadedChunksCount() > 0;}
    public Holder<Biome> getBiome(BlockPos pos) {return biome;}
    public void setBiome(Identifier id) {biome = new Holder.Reference<>(ResourceKey.create(BIOME_REGISTRY, id), new Biome());}
    public int getBrightness(LightLayer layer, BlockPos pos) {return layer == LightLayer.SKY ? skyLight : blockLight;}
    public void setBrightness(int blockLight, int skyLight) {this.blockLight = blockLight; this.skyLight = skyLight;}
    public long getDefaultClockTime() {return clockTime;}
    public void setDefaultClockTime(long time) {clockTime = time;}
    public BlockState getBlockState(BlockPos pos) {return blocks.getOrDefault(pos, AIR);}
    public void setBlock(BlockPos pos, BlockState state) {blocks.put(pos, state);}
}
