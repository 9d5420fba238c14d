package dev.callemex;

import com.mojang.logging.LogUtils;

import dev.callemex.client.ImmersionClient;
import dev.callemex.net.GearNet;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/** Mod entry point.

 Client: the vanilla HUD is replaced by a wrist watch, a utility belt and a journal.

 Common: players share their watch, belt and journal with each other - see {@link dev.callemex.net.GearNet}. */

@Mod(CalleMex.MODID)
public final class CalleMex {
	public static final String MODID = "callemex";
	public static final Logger LOG = LogUtils.getLogger();

	public CalleMex() {
		// The display test accepts every remote value, so the client and server lists never flag
		// this mod as a mismatch in either direction.
		ModLoadingContext.get().registerExtensionPoint(IExtensionPoint.DisplayTest.class,
			() -> new IExtensionPoint.DisplayTest(
				() -> "OHNOES\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31",
				(s, b) -> true));

		// Runs before registerConfig so that a copied old file is already in place when Forge
		// first reads the client config.
		migrateFromVeilUI();
		// CLIENT type: the file is per user and never synced from a server, even on a dedicated
		// server.
		ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ImmersionConfig.SPEC);
		// The gear network is registered on both sides.
		GearNet.init();
		// ImmersionClient touches client-only classes; calling it only on Dist.CLIENT keeps a
		// dedicated server from loading them.
		if (FMLEnvironment.dist == Dist.CLIENT) {
			ImmersionClient.init(FMLJavaModLoadingContext.get().getModEventBus());
		} else {
			LOG.info("CalleMex on a server: sharing players' watch, belt and journal with each other.");
		}
	}

	/** Carries an old Veil UI install's settings and journal over once.
	 No-op when the new files exist or the old ones never did. */
	private static void migrateFromVeilUI() {
		Path cfgDir = FMLPaths.CONFIGDIR.get();
		try {
			Path oldConf = cfgDir.resolve("veilui-client.toml");
			Path newConf = cfgDir.resolve(MODID + "-client.toml");
			// Never overwrites: once the new file exists, a later start leaves it alone, so the
			// copy happens at most once.
			if (Files.isRegularFile(oldConf) && !Files.exists(newConf)) {
				Files.copy(oldConf, newConf);
				LOG.info("Copied Veil UI settings to {}", newConf.getFileName());
			}
			Path oldJournal = cfgDir.resolve("veilui").resolve("journal");
			Path newJournal = cfgDir.resolve(MODID).resolve("journal");
			// The whole journal folder is skipped if the new one exists, even when it is empty.
			if (Files.isDirectory(oldJournal) && !Files.exists(newJournal)) {
				Files.createDirectories(newJournal);
				try (Stream<Path> files = Files.list(oldJournal)) {
					// Only top-level regular files are copied; subfolders are not walked.
					for (Path f : (Iterable<Path>) files::iterator) {
						if (Files.isRegularFile(f)) {
							Files.copy(f, newJournal.resolve(f.getFileName().toString()));
						}
					}
				}
				LOG.info("Copied Veil UI journal to config/{}/journal", MODID);
			}
		} catch (Exception e) {
			LOG.warn("Could not carry over Veil UI settings: {}", e.toString());
		}
	}
}
