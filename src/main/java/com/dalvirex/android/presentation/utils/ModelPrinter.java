/*
 * Builds an indented, multi-line text dump of an object's instance fields by reflection.
 * printLimitedObject gathers field names and values, climbing superclasses when asked, then hands
 * them to printCustomObject, which formats each pair through printSingleParameter. The static
 * level counter holds the current tab depth: each opening bracket raises it and each closing
 * bracket lowers it, so nested output indents one tab deeper.
 */
package com.dalvirex.android.presentation.utils;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModelPrinter {
	/**
	 * Tab depth shared by every call; a formatting call that completes normally leaves it at its
	 * starting value.
	 */
	private static int level = 0;

	/**
	 * A null superclass reads only fields declared on the object's own runtime class.
	 */
	public static String printCompleteObject(Object o) {
		return printLimitedObject(o, new String[] {}, null);
	}

	public static String printCompleteObjectWithSuperclass(Object o,
			String superclass) {
		return printLimitedObject(o, new String[] {}, superclass);
	}

	public static String printLimitedObject(Object o, String[] exclude,
			String superclass) {
		try {
			ArrayList<String> excludeList = Lists.newArrayList(exclude);
			List<String> parameter = Lists.newArrayList();
			List<Object> values = Lists.newArrayList();

			// A null object throws NullPointerException here, which the catch blocks below do not
			// handle.
			Class<? extends Object> clazz = o.getClass();
			String className = clazz.getSimpleName();

			// Walks up the hierarchy until the class named by superclass is reached
			while (clazz != null) {
				Field[] fields = clazz.getDeclaredFields();
				extractFields(o, excludeList, fields, parameter, values);
				// Matching is by simple name; a name never matched climbs up to Object, whose null
				// superclass ends the loop. Example: superclass "Base" on a Child extends Base
				// reads Child's fields, then Base's.
				if (superclass == null || clazz.getSimpleName().equals(superclass)) {
					break;
				}
				clazz = clazz.getSuperclass();
			}

			return printCustomObject(className, parameter.toArray(new String[] {}),
					values.toArray(new Object[] {}));

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return "";
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return "";
		}
	}

	private static void extractFields(Object o, ArrayList<String> excludeList,
			Field[] fields, List<String> parameter, List<Object> values)
			throws IllegalAccessException {
		for (Field field : fields) {
			// Lets private fields be read by the get call below.
			field.setAccessible(true);
			int modifiers = field.getModifiers();
			// Exclusion is by field name only, so a name excluded once is skipped in every class
			// of the hierarchy.
			if (excludeList.contains(field.getName())
					|| Modifier.isStatic(modifiers)) {
				continue;
			}
			parameter.add(field.getName());
			values.add(field.get(o));
		}
	}

	/**
	 * Class-level locking keeps concurrent calls of this method from interleaving their changes to
	 * level.
	 */
	public synchronized static String printCustomObject(String className,
			String[] parameters, Object[] values) {
		Preconditions.checkArgument(parameters.length == values.length);
		StringBuilder b = new StringBuilder();
		b.append(className);
		b.append(" [\n");
		// Example at depth 0 with a=1, b=2 gives "Foo [", then "\ta=1, ", then "\tb=2", then "]"
		// on separate lines.
		b.append(Strings.repeat("\t", ++level));
		for (int i = 0; i < parameters.length; i++) {
			b.append(printSingleParameter(parameters[i], values[i]));
			if (i + 1 < parameters.length) {
				b.append(", \n");
				b.append(Strings.repeat("\t", level));
			}
		}
		b.append("\n");
		b.append(Strings.repeat("\t", --level));
		b.append("]");
		return b.toString();
	}

	private static String printSingleParameter(String parameter, Object value) {
		// Each element is written through its own toString, one per line, one tab deeper.
		if (value instanceof Iterable<?>) {
			StringBuilder sb = new StringBuilder("[\n");
			sb.append(Strings.repeat("\t", ++level));
			Iterator<?> i = ((Iterable<?>) value).iterator();
			while (i.hasNext()) {
				sb.append(i.next().toString());
				if (i.hasNext()) {
					sb.append(", \n");
					sb.append(Strings.repeat("\t", level));
				}
			}
			sb.append("\n");
			sb.append(Strings.repeat("\t", --level));
			sb.append("]");
			return sb.toString();
		} else {
			return new StringBuilder().append(parameter).append("=")
					.append(value == null ? "null" : value.toString())
					.toString();
		}
	}

}
