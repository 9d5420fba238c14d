// Stand-in for Forge 47 FML (net.minecraftforge.fml.util.ObfuscationReflectionHelper): only what CalleMex calls.
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;

public final class ObfuscationReflectionHelper {
	private ObfuscationReflectionHelper() {}

	public static <T, E> void setPrivateValue(Class<? super T> cls, T instance, E value, String fieldName) {
		try {
			field(cls, fieldName).set(instance, value);
		} catch (ReflectiveOperationException e) {
			// Failures surface as IllegalStateException, where Forge throws its own field-access
			// exceptions.
			throw new IllegalStateException("Unable to set " + cls.getName() + "." + fieldName, e);
		}
	}

	@SuppressWarnings("unchecked")

	private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
