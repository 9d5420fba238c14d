package dev.callemex.client.journal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.callemex.CalleMex;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * What the journal keeps for one world or server: the notes and the saved
 * places. One JSON file each under {@code config/callemex/journal/}, named
 * after the singleplayer save folder ({@code sp_<folder>.json}) or the server
 * address ({@code mp_<address>.json}); read when first asked for in a world.
 */
public final class JournalData {
    /**
     * Pretty printed so the file stays easy to edit by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** The journal of the world in play, the file it came from and the connection it was read on. */
    private static JournalData current;
    private static Path currentFile;
    private static Object currentConnection;

    public String notes = "";
    public List<Mark> marks = new ArrayList<>();

    /** A saved place: block position, dimension id and the day it was saved. */
    public static final class Mark {
        public String name;
        public int x, y, z;
        public String dim;
        public long day;

        public Mark(String name, int x, int y, int z, String dim, long day) {
            this.name = name;
            this.x = x;
            this.y = y;
            this.z = z;
            this.dim = dim;
            this.day = day;
        }
    }

    /** The journal of the world or server you are in, loaded on first use there. */
    public static JournalData get() {
        Path f = file(worldName());
        // read afresh on every join (a new connection), so the file holds between visits
        Object connection = Minecraft.m_91087_().m_91403_();
        // The connection is compared by identity, so rejoining the same world reads the file again
        // instead of keeping the journal in memory.
        if (current == null || !f.equals(currentFile) || connection != currentConnection) {
            current = load(f);
            currentFile = f;
            currentConnection = connection;
        }
        return current;
    }

    /** Writes this journal to its world's file (through a temporary file, so a crash never
     *  leaves half a journal). */
    public void save() {
        // Only the current journal may save. It writes to currentFile, so an instance left from an
        // earlier world would otherwise overwrite the new world's file.
        if (this != current) return;
        Path f = currentFile;
        try {
            Files.createDirectories(f.getParent());
            // The temporary file sits beside the target, so the move stays within one folder.
            Path tmp = f.resolveSibling(f.getFileName() + ".tmp");
            try (Writer w = Files.newBufferedWriter(tmp, StandardCharsets.UTF_8)) {
                GSON.toJson(this, w);
            }
            Files.move(tmp, f, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            CalleMex.LOG.warn("Could not save the journal {}: {}", f.getFileName(), e.toString());
        }
    }

    private static JournalData load(Path f) {
        JournalData d = null;
        if (Files.isRegularFile(f)) {
            try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                d = GSON.fromJson(r, JournalData.class);
            } catch (IOException | JsonParseException e) {
                CalleMex.LOG.warn("Could not read the journal {}, starting a fresh one: {}",
                        f.getFileName(), e.toString());
            }
        }
        // Gson gives null for an empty file, and a read error leaves d null as well; both start a
        // fresh journal.
        if (d == null) d = new JournalData();
        // A hand-edited file may lack either part, or hold a mark with holes in it.
        if (d.notes == null) d.notes = "";
        if (d.marks == null) d.marks = new ArrayList<>();
        // A mark without a dimension cannot be placed, so it is dropped; a missing name just
        // becomes empty.
        d.marks.removeIf(m -> m == null || m.dim == null);
        for (Mark m : d.marks) if (m.name == null) m.name = "";
        return d;
    }

    private static Path file(String name) {
        return FMLPaths.CONFIGDIR.get().resolve(CalleMex.MODID).resolve("journal").resolve(name + ".json");
    }

    /** sp_ + the save folder (or the world's name), mp_ + the server address (or its list
     *  name), or "default" outside any known world. */
    private static String worldName() {
        Minecraft mc = Minecraft.m_91087_();
        MinecraftServer sp = mc.m_91091_() ? mc.m_91092_() : null;
        if (sp != null) {
            // getFileName is null when the path is a filesystem root; the world's name is used
            // then.
            Path root = sp.m_129843_(LevelResource.f_78182_).toAbsolutePath().normalize().getFileName();
            String world = root != null ? root.toString() : sp.m_129910_().m_5462_();
            return "sp_" + sanitize(world);
        }
        ServerData server = mc.m_91089_();
        if (server != null) {
            String addr = server.f_105363_ != null && !server.f_105363_.isBlank() ? server.f_105363_ : server.f_105362_;
            return "mp_" + sanitize(addr);
        }
        return "default";
    }

    /** Letters, digits, dot, dash and underscore survive; anything else becomes an underscore. */
    static String sanitize(String s) {
        if (s == null || s.isBlank()) return "unnamed";
        // Any letter or digit, in any script, is kept; e.g. "My World: 2" becomes "My_World__2". A
        // slash is replaced as well, so the name stays one path segment.
        String out = s.trim().replaceAll("[^\\p{L}\\p{N}._-]", "_");
        // No names that climb out of the folder or hide.
        if (out.startsWith(".")) out = "_" + out.substring(1);
        // Names are cut at 64 characters, so two names sharing the first 64 share one file.
        return out.length() > 64 ? out.substring(0, 64) : out;
    }
}
