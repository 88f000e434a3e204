package com.dalvavel.telemetry;

import com.dalvavel.DalvaVel;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

/** Client-side timers and movement samples. */
public final class ClientTelemetry {
	public final ElapsedTimer stopwatch = new ElapsedTimer();
	public final ElapsedTimer session = new ElapsedTimer();
	public double speed = Double.NaN;
	public String death = "No death observed";

	private ClientLevel world;
	private Vec3 position;
	private long sampled;
	private boolean dead;

	public void tick(Minecraft mc) {
		if (!DalvaVel.enabled("stopwatch"))
			stopwatch.pause();
		if (mc.level == null || mc.player == null) {
			session.pause();
			session.reset();
			world = null;
			position = null;
			speed = Double.NaN;
			dead = false;
			death = "No death observed";
			return;
		}
		session.start();
		if (world != mc.level) {
			world = mc.level;
			position = null;
			speed = Double.NaN;
		}
		if (DalvaVel.enabled("death_info") && mc.player.isDeadOrDying() && !dead)
			death = String.format(Locale.ROOT, "Death XYZ  %.0f / %.0f / %.0f\n%s", mc.player.getX(),
					mc.player.getY(), mc.player.getZ(), mc.level.dimension().identifier());
		dead = mc.player.isDeadOrDying();

		// Do not sample movement while the feature is off, and discard the stale
		// baseline so re-enabling cannot calculate a large false movement.
		if (!DalvaVel.enabled("speed")) {
			position = null;
			speed = Double.NaN;
			return;
		}

		long now = System.nanoTime();
		if (position == null || now - sampled >= 200_000_000L) {
			Vec3 next = mc.player.position();
			if (position != null) {
				double dx = next.x - position.x, dz = next.z - position.z, dist = Math.hypot(dx, dz);
				// Jumps over 64 blocks between samples are treated as teleports, not speed.
				speed = dist > 64 ? Double.NaN : dist / Math.max(.001, (now - sampled) / 1_000_000_000D);
			}
			position = next;
			sampled = now;
		}
	}
}
