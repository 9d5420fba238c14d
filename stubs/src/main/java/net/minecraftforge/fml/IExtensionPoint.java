// Stand-in for Forge 47 FML (net.minecraftforge.fml.IExtensionPoint): only what CalleMex calls.
package net.minecraftforge.fml;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

public interface IExtensionPoint<T extends Record> {
	/** What the mod shows in the server list check, and which remote versions it accepts. */
	record DisplayTest(Supplier<String> suppliedVersion, BiPredicate<String, Boolean> remoteVersionTest)
		implements IExtensionPoint<DisplayTest> {}
}
