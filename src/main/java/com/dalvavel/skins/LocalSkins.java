/*
 * Picks the body texture a player is drawn with: the owner's equipped or previewed gallery skin,
 * or another player's skin named by hash through the presence service. Textures are read in the
 * background and registered on the client thread under an identifier per id. They are kept in a
 * 32-entry least-recently-used cache, and until a load finishes callers get the account skin back
 * unchanged. publishAppearance sends the owner's cosmetics and skin to presence only when a state
 * key changes, adding the PNG bytes once a background read has completed. Most methods do nothing
 * until initialize has created the library.
 */
package com.dalvavel.skins;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.cosmetics.CosmeticCatalog;
import com.dalvavel.presence.PresenceClient;
import com.dalvavel.render.SkinLayers;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public final class LocalSkins {
	private static SkinLibrary library;
	/**
	 * Access order means each get moves an entry to the end, so the first key is always the least
	 * recently used one, and register evicts from the front.
	 */
	private static final Map<String, Identifier> TEXTURES = new LinkedHashMap<>(32, .75F, true);
	/**
	 * Ids with a read in flight; add and remove are paired so only one read per id runs at a time,
	 * even when a lookup is repeated before it finishes.
	 */
	private static final Set<String> PENDING = new HashSet<>();
	/**
	 * Per-hash System.nanoTime deadline before which loadRemote will not try again, set 15 seconds
	 * after any failure.
	 */
	private static final Map<String, Long> REMOTE_RETRY = new HashMap<>();
	private static boolean picking;
	/**
	 * Publish state is volatile because the library read's completion callback writes it as well
	 * as publishAppearance.
	 */
	private static volatile String publishKey = "", publishSkinId = "", publishFailedSkinId = "";
	private static volatile byte[] publishSkinPng;
	private static volatile boolean publishSkinPending;

	public static void initialize() {
		library = new SkinLibrary(FabricLoader.getInstance().getConfigDir().resolve("dalvavel/skins"));
	}

	public static SkinLibrary library() {
		return library;
	}

	public static PlayerSkin equipped(PlayerSkin account) {
		return library == null ? account : preview(account, library.snapshot().equipped());
	}

	/** Previews a gallery entry for the owner without selecting or saving it. */
	public static PlayerSkin preview(PlayerSkin account, String id) {
		if (account == null || library == null || id == null || id.isEmpty())
			return account;
		SkinLibrary.Entry entry = library.find(id);
		if (entry == null)
			return account;

		// On a cache miss this starts a load and returns the account skin, so the gallery skin
		// appears on a later call once register has run.
		Identifier texture = TEXTURES.get(id);
		if (texture == null) {
			load(id);
			return account;
		}
		return new PlayerSkin(new ClientAsset.ResourceTexture(texture, texture), account.cape(), account.elytra(),
				entry.slim() ? PlayerModelType.SLIM : PlayerModelType.WIDE, false);
	}

	/** Swaps only the body texture; cape and elytra are kept from the account skin. */
	public static PlayerSkin remote(PlayerSkin account, PresenceClient.Appearance appearance) {
		if (account == null || appearance == null || appearance.skinHash().isEmpty())
			return account;
		String id = appearance.skinHash();
		Identifier texture = TEXTURES.get(id);
		if (texture != null)
			return new PlayerSkin(new ClientAsset.ResourceTexture(texture, texture), account.cape(), account.elytra(),
					appearance.skinSlim() ? PlayerModelType.SLIM : PlayerModelType.WIDE, false);
		// Reuse identical local bytes when available, otherwise fetch the skin
		// from the presence service.
		if (library != null && library.find(id) != null)
			load(id);
		else
			loadRemote(id);
		return account;
	}

	/**
	 * Throws if the bytes do not decode as an image; callers catch this. Example: putting a 33rd
	 * id evicts the least recently used entry and releases its texture from the texture manager.
	 */
	private static void register(String id, byte[] bytes) throws Exception {
		NativeImage image = NativeImage.read(new ByteArrayInputStream(bytes));
		Identifier texture = Identifier.parse("dalvavel:local_skin/" + id);
		Minecraft mc = Minecraft.getInstance();
		mc.getTextureManager().register(texture, new DynamicTexture(() -> "Blood skin", image));
		TEXTURES.put(id, texture);
		while (TEXTURES.size() > 32) {
			String first = TEXTURES.keySet().iterator().next();
			mc.getTextureManager().release(TEXTURES.remove(first));
		}
		// Clear cached layers so they pick up the new texture.
		SkinLayers.clear();
	}

	private static void load(String id) {
		// A failed read only clears the pending mark, so the next preview or equipped call retries
		// with no delay, unlike the remote path.
		if (PENDING.add(id))
			library.png(id).whenComplete((bytes, error) -> Minecraft.getInstance().execute(() -> {
				PENDING.remove(id);
				if (error != null)
					return;
				try {
					register(id, bytes);
				} catch (Exception ignored) {
					library.status("Could not load this skin texture");
				}
			}));
	}

	/** Downloads, normalizes and temporarily registers a remote skin object by hash. */
	private static void loadRemote(String id) {
		// Still inside the backoff window from an earlier failure, so the texture is not requested
		// again yet.
		Long retry = REMOTE_RETRY.get(id);
		if (retry != null && System.nanoTime() < retry)
			return;
		if (!PENDING.add(id))
			return;
		PresenceClient presence = DalvaVel.presence();
		// With no presence client this counts as a failure and gets the same 15 second backoff.
		if (presence == null) {
			PENDING.remove(id);
			REMOTE_RETRY.put(id, System.nanoTime() + TimeUnit.SECONDS.toNanos(15));
			return;
		}
		presence.skin(id).whenComplete((bytes, error) -> {
			byte[] normalized = null;
			Throwable failure = error;
			if (error == null) {
				// Decoding and normalizing run in the completion callback; only the texture
				// registration is moved to the client thread.
				try {
					normalized = SkinPixels.decode(bytes).png();
				} catch (Throwable t) {
					failure = t;
				}
			}
			byte[] ready = normalized;
			Throwable failed = failure;
			Minecraft.getInstance().execute(() -> {
				PENDING.remove(id);
				if (failed != null) {
					REMOTE_RETRY.put(id, System.nanoTime() + TimeUnit.SECONDS.toNanos(15));
					return;
				}
				// Success clears the backoff, and a failure to register sets it again below.
				REMOTE_RETRY.remove(id);
				try {
					register(id, ready);
				} catch (Exception ignored) {
					REMOTE_RETRY.put(id, System.nanoTime() + TimeUnit.SECONDS.toNanos(15));
				}
			});
		});
	}

	/** Publishes the equipped skin and cosmetics only when their state changes. */
	public static void publishAppearance(PresenceClient presence) {
		if (presence == null || library == null || DalvaVel.config() == null)
			return;
		ClientConfig config = DalvaVel.config();
		SkinLibrary.Snapshot snapshot = library.snapshot();
		SkinLibrary.Entry entry = snapshot.equipped().isEmpty() ? null : library.find(snapshot.equipped());
		String skinId = entry == null ? "" : entry.id();
		boolean slim = entry != null && entry.slim();
		CosmeticCatalog.Design hat = CosmeticCatalog.equipped(config.text("cosmetic_hat"));
		CosmeticCatalog.Design horns = CosmeticCatalog.equipped(config.text("cosmetic_horns"));
		CosmeticCatalog.Design cape = CosmeticCatalog.equipped(config.text("cosmetic_cape"));
		CosmeticCatalog.Design companion = CosmeticCatalog.equipped(config.text("cosmetic_companion"));
		CosmeticCatalog.Design accessory = CosmeticCatalog.equipped(config.text("cosmetic_accessory"));
		CosmeticCatalog.Design outfit = CosmeticCatalog.equipped(config.text("cosmetic_outfit"));
		String hatId = hat == null ? "" : hat.id();
		String hornsId = horns == null ? "" : horns.id();
		String capeId = cape == null ? "" : cape.id();
		String companionId = companion == null ? "" : companion.id();
		String accessoryId = accessory == null ? "" : accessory.id();
		String outfitId = outfit == null ? "" : outfit.id();
		// The library revision is part of the key, so a library change publishes again even when
		// the equipped id is unchanged.
		String key = String.join("/", Boolean.toString(config.enabled("cosmetics_enabled")), hatId, hornsId, capeId,
				companionId, accessoryId, outfitId, config.text("cosmetic_side"),
				Double.toString(config.number("cosmetic_scale")), Boolean.toString(config.enabled("cosmetic_animations")),
				Boolean.toString(config.enabled("cosmetic_crow_flights")),
				Boolean.toString(config.enabled("cosmetic_crow_head")), skinId, Boolean.toString(slim),
				Long.toString(snapshot.revision()));
		PresenceClient.Appearance appearance = new PresenceClient.Appearance(config.enabled("cosmetics_enabled"), hatId,
				hornsId, capeId, companionId, config.text("cosmetic_side"), config.number("cosmetic_scale"),
				config.enabled("cosmetic_animations"), config.enabled("cosmetic_crow_flights"),
				config.enabled("cosmetic_crow_head"), skinId, slim, accessoryId, outfitId);
		// With no equipped skin only the cosmetics are sent, once per distinct key.
		if (skinId.isEmpty()) {
			if (!key.equals(publishKey)) {
				presence.setLocalAppearance(appearance, null);
				publishKey = key;
			}
			return;
		}
		// While this id is recorded as failed, the appearance is sent without a skin and no new
		// read is started.
		if (skinId.equals(publishFailedSkinId)) {
			if (!key.equals(publishKey)) {
				presence.setLocalAppearance(appearance.withSkin("", false), null);
				publishKey = key;
			}
			return;
		}

		// Bytes count only if they belong to the skin equipped now.
		boolean skinReady = skinId.equals(publishSkinId) && publishSkinPng != null;
		if (key.equals(publishKey) && skinReady)
			return;
		if (skinReady) {
			presence.setLocalAppearance(appearance, publishSkinPng);
			publishKey = key;
			return;
		}

		// Until the bytes are ready, a skinless appearance is sent on every call, whatever the
		// key, and at most one read is started.
		presence.setLocalAppearance(appearance.withSkin("", false), null);
		if (publishSkinPending)
			return;
		publishSkinPending = true;
		publishSkinId = skinId;
		publishSkinPng = null;
		library.png(skinId).whenComplete((bytes, error) -> {
			// A result for a skin id other than the one last requested is dropped. Either way the
			// pending flag is cleared so a later call can act.
			if (skinId.equals(publishSkinId)) {
				if (error == null)
					publishSkinPng = Arrays.copyOf(bytes, bytes.length);
				else
					publishFailedSkinId = skinId;
			}
			publishSkinPending = false;
		});
	}

	public static void importFile(Path path, Consumer<String> selected) {
		if (library != null)
			library.importFile(path).thenAccept(id -> Minecraft.getInstance().execute(() -> selected.accept(id)));
	}

	/**
	 * Opens the operating system picker without blocking the render thread.
	 */
	public static void pick(Consumer<String> selected) {
		if (picking || library == null)
			return;
		// The picking flag stops a second dialog while one is open, and the finally block resets
		// it even when the picker fails.
		picking = true;
		library.status("Choose a PNG, or drop one on the Skins screen");
		Thread thread = new Thread(() -> {
			try {
				Class<?> type = Class.forName("org.lwjgl.util.tinyfd.TinyFileDialogs");
				// The TinyFileDialogs method is looked up by reflection and the overload taking
				// CharSequence is chosen. Any lookup or call failure falls into the catch and
				// shows the fallback status.
				Method method = Arrays.stream(type.getMethods())
						.filter(m -> m.getName().equals("tinyfd_openFileDialog") && m.getParameterCount() == 5
								&& m.getParameterTypes()[0] == CharSequence.class)
						.findFirst().orElseThrow();
				// Arguments are title, default path, filter patterns, filter description and
				// multi-select; a cancelled dialog yields no string.
				Object result = method.invoke(null, "Import Minecraft PNG skin", null, null, "PNG skins", false);
				if (result instanceof String path && !path.isBlank())
					importFile(Path.of(path), selected);
				else
					library.status("No file selected · PNG drop and path import are also available");
			} catch (Throwable e) {
				library.status("File picker unavailable · drop a PNG or paste its path");
			} finally {
				picking = false;
			}
		}, "Blood skin file picker");
		// Daemon, so an open dialog does not keep the JVM running at exit.
		thread.setDaemon(true);
		thread.start();
	}

	public static void close() {
		if (library != null)
			library.close();
	}

	private LocalSkins() {}
}
