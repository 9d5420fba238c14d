// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.EntityGetter): only what CalleMex calls.
package net.minecraft.world.level;

import java.util.UUID;
import net.minecraft.world.entity.player.Player;

public interface EntityGetter {
	Player m_46003_(UUID uuid);
}
