package dev.callemex.client.compat;

import net.minecraft.client.Minecraft;

/**
 * Small queries about how the first-person hand is being shown.
 */
public final class Hands {

    private Hands() {}

    public static boolean firstPerson(Minecraft mc) {
        // True only for the first-person camera type, not either third-person view.
        return mc.f_91066_.m_92176_().m_90612_();
    }

    /** First person, but Real Camera hides the vanilla hands. */
    public static boolean realCamera(Minecraft mc) {
        // Checks first person first, so hidesHands is not asked in third person.
        return firstPerson(mc) && RealCameraCompat.hidesHands(mc);
    }
}
