// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.Entity): only what CalleMex calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** State is in public fields the host sets; the getters the mod calls read them. */
public class Entity {
	private static final AtomicInteger IDS = new AtomicInteger();
	/** Ticks of powder-snow freezing at which an entity is fully frozen. */
	private static final int FREEZE_TICKS = 140;

	public int id = IDS.incrementAndGet();
	public UUID uuid = UUID.randomUUID();
	public String name = "entity";
	public Level level;
	/** Position this tick and the previous one (for partial-tick interpolation); yaw and pitch in degrees. */
	public double x, y, z, xo, yo, zo;
	public float yRot, xRot, yRotO, xRotO;
	public float eyeHeight = 1.62F;
	public boolean onGround = true, inWater, swimming, sprinting, invisible, removed;
	public int frozenTicks, airSupply = 300, maxAirSupply = 300;
	public float f_19787_, f_19867_, f_19789_;
	public int f_19797_;

	public Entity(Level level) { this.level = level; }

	/** Host side: moves the entity (and its previous position) to a point. */
	public void setPos(double x, double y, double z) {
		this.x = xo = x;
		this.y = yo = y;
		this.z = zo = z;
	}

	public Level m_9236_() { return level; }
	public int m_19879_() { return id; }
	public UUID m_20148_() { return uuid; }
	public double m_20185_() { return x; }
	public double m_20186_() { return y; }
	public double m_20189_() { return z; }
	public float m_146908_() { return yRot; }
	public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
	public Vec3 m_146892_() { return new Vec3(x, y + eyeHeight, z); }

	public double m_20280_(Entity o) {
		double dx = x - o.x, dy = y - o.y, dz = z - o.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public boolean m_20069_() { return inWater; }
	public boolean m_20096_() { return onGround; }
	public boolean m_20142_() { return sprinting; }
	public boolean m_20145_() { return invisible; }
	public boolean m_6069_() { return swimming; }
	public boolean m_146890_() { return frozenTicks >= FREEZE_TICKS; }
	public int m_20146_() { return airSupply; }
	public int m_6062_() { return maxAirSupply; }
	public boolean m_5833_() { return false; }
	public boolean m_6084_() { return !removed; }

	/** Host side: one game tick of the entity's own counters. */
	public void tick() {
		xo = x; yo = y; zo = z;
		yRotO = yRot; xRotO = xRot;
		f_19867_ = f_19787_;
		f_19797_++;
	}
}
