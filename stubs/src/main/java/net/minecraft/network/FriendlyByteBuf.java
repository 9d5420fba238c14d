// Stand-in for Minecraft 1.20.1 (net.minecraft.network.FriendlyByteBuf): only what CalleMex calls, on a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** Packet bytes: plain numbers through netty, VarInts, and item stacks (id, count, NBT) in the binary NBT layout. */
public class FriendlyByteBuf {
	private static final int TAG_END = 0, TAG_INT = 3, TAG_STRING = 8, TAG_COMPOUND = 10;
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) { this.source = source; }

	public int readableBytes() { return source.readableBytes(); }

	public FriendlyByteBuf writeByte(int value) { source.writeByte(value); return this; }
	public short readUnsignedByte() { return source.readUnsignedByte(); }
	public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }
	public boolean readBoolean() { return source.readBoolean(); }
	public FriendlyByteBuf writeFloat(float value) { source.writeFloat(value); return this; }
	public float readFloat() { return source.readFloat(); }

	/** writeVarInt: 7 bits a byte, low bits first, high bit set while more follow. */
	public FriendlyByteBuf m_130130_(int value) {
		while ((value & ~0x7F) != 0) {
			source.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		source.writeByte(value);
		return this;
	}

	/** readVarInt */
	public int m_130242_() {
		int value = 0;
		for (int i = 0; i < 5; i++) {
			byte b = source.readByte();
			value |= (b & 0x7F) << (7 * i);
			if ((b & 0x80) == 0) return value;
		}
		throw new RuntimeException("VarInt too big");
	}

	/** writeItem: present flag, then item id, count and tag. */
	public FriendlyByteBuf m_130055_(ItemStack stack) {
		if (stack.m_41619_()) return writeBoolean(false);
		writeBoolean(true);
		m_130130_(BuiltInRegistries.ITEM.m_7447_(stack.m_41720_()));
		writeByte(stack.m_41613_());
		CompoundTag tag = stack.m_41783_();
		if (tag == null) {
			writeByte(TAG_END);
		} else {
			writeByte(TAG_COMPOUND);
			writeString("");
			writeCompound(tag);
		}
		return this;
	}

	/** readItem */
	public ItemStack m_130267_() {
		if (!readBoolean()) return ItemStack.f_41583_;
		ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.m_7942_(m_130242_()), source.readByte());
		int type = readUnsignedByte();
		if (type == TAG_COMPOUND) {
			readString();
			readCompound(stack.m_41784_());
		} else if (type != TAG_END) {
			throw new IllegalStateException("Item tag is not a compound: " + type);
		}
		return stack;
	}

	private void writeCompound(CompoundTag tag) {
		for (String key : tag.m_128431_()) {
			Object v = tag.value(key);
			int type = v instanceof Integer ? TAG_INT : v instanceof String ? TAG_STRING : v instanceof CompoundTag ? TAG_COMPOUND : -1;
			// Only int, string and compound values can be written, while Minecraft's NBT writer
			// takes every tag type.
			if (type < 0) throw new IllegalArgumentException("NBT value of " + key + " not supported: " + v);
			writeByte(type);
			writeString(key);
			if (v instanceof Integer i) source.writeInt(i);
			else if (v instanceof String s) writeString(s);
			else writeCompound((CompoundTag) v);
		}
		writeByte(TAG_END);
	}

	/**
	 * Reading has no 2 MiB size limit as in Minecraft, and any tag type other than int, string and
	 * compound fails, where Minecraft reads them all.
	 */
	private void readCompound(CompoundTag into) {
		for (int type; (type = readUnsignedByte()) != TAG_END;) {
			String key = readString();
			switch (type) {
				case TAG_INT -> into.m_128405_(key, source.readInt());
				case TAG_STRING -> into.m_128359_(key, readString());
				case TAG_COMPOUND -> {
					CompoundTag child = new CompoundTag();
					readCompound(child);
					into.m_128365_(key, child);
				}
				default -> throw new IllegalStateException("Unknown NBT type " + type);
			}
		}
	}

	/** NBT strings: unsigned short length, then UTF-8 bytes. */
	private void writeString(String s) {
		// This is standard UTF-8, while Minecraft's NBT strings use Java's modified UTF-8, so NUL
		// and characters outside the BMP encode differently.
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		source.writeShort(bytes.length);
		source.writeBytes(bytes);
	}

	private String readString() {
		byte[] bytes = new byte[source.readUnsignedShort()];
		source.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
