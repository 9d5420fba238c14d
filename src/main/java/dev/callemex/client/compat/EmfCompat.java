package dev.callemex.client.compat;

import dev.callemex.CalleMex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.ModList;

/**
 * Optional integration with Entity Model Features: remembers which body parts
 * of which entity are posed by us, so {@link EmfHook} can put them back after
 * EMF's animations have run.
 *
 * Everything that names EMF lives in {@link EmfHook}, which is only loaded
 * through {@link #init()} once the mod is known to be present.
 */
public final class EmfCompat {

    /** Body parts we lock. Bit 0 = left arm, bit 1 = right arm, bit 2 = head. */
    public static final int LEFT_ARM = 1;
    public static final int RIGHT_ARM = 1 << 1;
    public static final int HEAD = 1 << 2;

    private static boolean checked, available;

    /** Locked parts per entity, for the third-person / world model. */
    private static final Map<UUID, Integer> BODY = new HashMap<>();
    /** The entity whose first-person arms are locked, or null when none are. */
    private static volatile UUID firstPerson;
    /** {@link #LEFT_ARM}/{@link #RIGHT_ARM} for {@link #firstPerson}, or 0. */
    private static volatile int firstPersonMask;

    private EmfCompat() {}

    /**
     * Resolves once and caches the answer; a failed hook is not retried, so every later call
     * returns false.
     */
    private static boolean init() {
        if (checked) return available;
        checked = true;
        if (!ModList.get().isLoaded("entity_model_features")) return false;

        try {
            // Loaded by name so EmfHook, and through it the EMF API, is linked only after the mod
            // check passes.
            Class.forName("dev.callemex.client.compat.EmfHook")
                    .getDeclaredMethod("register").invoke(null);
            available = true;
        } catch (Throwable t) {
            CalleMex.LOG.warn("CalleMex: couldn't hook into Entity Model Features: {}", t.toString());
            available = false;
        }
        return available;
    }

    /** Record (or refresh) that these body parts are posed by us for this entity. */
    public static void hold(Entity entity, int parts) {
        // Nothing is recorded unless the hook is in place, so the map stays empty without EMF.
        if (!init()) return;
        BODY.put(entity.m_20148_(), parts);
    }

    /** The entity's parts are no longer posed by us: forget it. */
    public static void release(Entity entity) {
        // Lets release() skip the UUID lookup when EMF is absent or nothing is held.
        if (BODY.isEmpty()) return;
        BODY.remove(entity.m_20148_());
    }

    /**
     * Lock {@code parts} of {@code entity}'s first-person hands. {@code 0} or a
     * null entity clears the lock.
     */
    public static void holdFirstPerson(Entity entity, int parts) {
        // Clearing is done before init() so a lock can always be dropped, even when the hook never
        // registered.
        if (parts == 0 || entity == null) { firstPerson = null; firstPersonMask = 0; return; }
        if (!init()) return;
        // Written UUID first, mask second; a reader between the two writes can pair the new entity
        // with the old mask.
        firstPerson = entity.m_20148_();
        firstPersonMask = parts;
    }

    /** The body parts {@code owner} should be locked on. 0 if none. */
    static int lockedParts(UUID owner, boolean firstPersonHand) {
        if (owner == null) return 0;
        // First-person lookups ignore BODY, and world-model lookups ignore firstPerson, so the two
        // locks never mix.
        if (firstPersonHand) return owner.equals(firstPerson) ? firstPersonMask : 0;
        Integer parts = BODY.get(owner);
        return parts == null ? 0 : parts;
    }
}
