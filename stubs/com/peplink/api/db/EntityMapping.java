/*
 * Part of the stand-in for the outside database library: maps an entity class to its table through the
 * JPA annotations on its getters, and moves values between entities and JDBC.
 */
package com.peplink.api.db;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

final class EntityMapping {

	/** One property: a column when written, or only a name that a result column may fill. */
	static final class Property {
		final String column;
		final Method owner; // the @EmbeddedId getter when this is a property of the id class
		final Method ownerSetter;
		final Method getter;
		final Method setter;
		final boolean id;
		final boolean generated;
		final boolean persistent;

		Property(String column, Method owner, Method ownerSetter, Method getter, Method setter, boolean id, boolean generated, boolean persistent) {
			this.column = column;
			this.owner = owner;
			this.ownerSetter = ownerSetter;
			this.getter = getter;
			this.setter = setter;
			this.id = id;
			this.generated = generated;
			this.persistent = persistent;
		}

		Object get(Object entity) throws SQLException {
			try {
				Object target = owner == null ? entity : owner.invoke(entity);
				return target == null ? null : getter.invoke(target);
			} catch (Exception e) {
				throw new SQLException("cannot read " + column, e);
			}
		}

		/** This property's value in an embedded id object. */
		Object ofId(Object idObject) throws SQLException {
			try {
				return getter.invoke(idObject);
			} catch (Exception e) {
				throw new SQLException("cannot read " + column, e);
			}
		}

		void set(Object entity, Object value) throws SQLException {
			if (setter == null || (value == null && setter.getParameterTypes()[0].isPrimitive())) {
				return;
			}
			try {
				Object target = entity;
				if (owner != null) {
					target = owner.invoke(entity);
					if (target == null) {
						target = owner.getReturnType().newInstance();
						ownerSetter.invoke(entity, target);
					}
				}
				setter.invoke(target, value);
			} catch (Exception e) {
				throw new SQLException("cannot set " + column, e);
			}
		}

		Class<?> type() {
			return getter.getReturnType();
		}
	}

	private static final Map<Class<?>, EntityMapping> MAPPINGS = new ConcurrentHashMap<Class<?>, EntityMapping>();

	final String table;
	final List<Property> properties = new ArrayList<Property>();

	static EntityMapping of(Class<?> type) {
		EntityMapping mapping = MAPPINGS.get(type);
		if (mapping == null) {
			mapping = new EntityMapping(type);
			MAPPINGS.put(type, mapping);
		}
		return mapping;
	}

	private EntityMapping(Class<?> type) {
		Table t = type.getAnnotation(Table.class);
		table = t == null ? null : t.name();
		for (Method m : type.getMethods()) {
			String name = propertyName(m);
			if (name == null || m.isAnnotationPresent(Transient.class)) {
				continue;
			}
			Method setter = setter(type, name, m.getReturnType());
			if (m.isAnnotationPresent(EmbeddedId.class)) {
				Map<String, String> overrides = new HashMap<String, String>();
				AttributeOverrides all = m.getAnnotation(AttributeOverrides.class);
				if (all != null) {
					for (AttributeOverride o : all.value()) {
						overrides.put(o.name(), o.column().name());
					}
				}
				for (Method idGetter : m.getReturnType().getMethods()) {
					String idName = propertyName(idGetter);
					if (idName != null && overrides.containsKey(idName)) {
						properties.add(new Property(overrides.get(idName), m, setter, idGetter,
								setter(m.getReturnType(), idName, idGetter.getReturnType()), true, false, true));
					}
				}
				continue;
			}
			Column column = m.getAnnotation(Column.class);
			boolean id = m.isAnnotationPresent(Id.class);
			boolean persistent = column != null || id;
			String columnName = column != null && column.name().length() > 0 ? column.name() : name;
			properties.add(new Property(columnName, null, null, m, setter, id, m.isAnnotationPresent(GeneratedValue.class), persistent));
		}
	}

	/** The property a getter reads (getX, or isX returning boolean or Boolean), else null. */
	private static String propertyName(Method m) {
		if (m.getParameterTypes().length > 0 || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class
				|| m.getDeclaringClass() == DBObject.class) {
			return null;
		}
		String n = m.getName();
		String base = null;
		if (n.startsWith("get") && n.length() > 3) {
			base = n.substring(3);
		} else if (n.startsWith("is") && n.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
			base = n.substring(2);
		}
		return base == null ? null : Character.toLowerCase(base.charAt(0)) + base.substring(1);
	}

	private static Method setter(Class<?> type, String name, Class<?> valueType) {
		try {
			return type.getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), valueType);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	List<Property> columns(boolean ids, boolean others) {
		List<Property> list = new ArrayList<Property>();
		for (Property p : properties) {
			if (p.persistent && ((p.id && ids) || (!p.id && others))) {
				list.add(p);
			}
		}
		return list;
	}

	Property generatedId() {
		for (Property p : properties) {
			if (p.id && p.generated) {
				return p;
			}
		}
		return null;
	}

	/** Builds one object of the class from the current row, by column label; absent columns are left unset. */
	<T> T read(Class<T> type, ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		Map<String, Integer> labels = new HashMap<String, Integer>();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			labels.put(md.getColumnLabel(i).toLowerCase(Locale.ROOT), i);
		}
		T object;
		try {
			object = type.newInstance();
		} catch (Exception e) {
			throw new SQLException("cannot create " + type, e);
		}
		for (Property p : properties) {
			Integer index = labels.get(p.column.toLowerCase(Locale.ROOT));
			if (index != null && p.setter != null) {
				p.set(object, value(rs, index, p.setter.getParameterTypes()[0]));
			}
		}
		return object;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static Object value(ResultSet rs, int i, Class<?> type) throws SQLException {
		if (type == java.util.Date.class || type == Timestamp.class) {
			Timestamp ts = rs.getTimestamp(i);
			return ts == null ? null : type == Timestamp.class ? ts : new java.util.Date(ts.getTime());
		}
		if (type == java.sql.Date.class) {
			return rs.getDate(i);
		}
		if (type == byte[].class) {
			return rs.getBytes(i);
		}
		Object v = rs.getObject(i);
		if (v == null) {
			return null;
		}
		if (type == String.class) {
			return rs.getString(i);
		}
		if (type.isEnum()) {
			return Enum.valueOf((Class<Enum>) type, v.toString());
		}
		if (type == Boolean.class || type == boolean.class) {
			return v instanceof Boolean ? v : Boolean.valueOf(((Number) v).intValue() != 0);
		}
		Number n = v instanceof Boolean ? Integer.valueOf(((Boolean) v) ? 1 : 0) : v instanceof Number ? (Number) v : new BigDecimal(v.toString());
		if (type == Integer.class || type == int.class) {
			return n.intValue();
		}
		if (type == Long.class || type == long.class) {
			return n.longValue();
		}
		if (type == Float.class || type == float.class) {
			return n.floatValue();
		}
		if (type == Double.class || type == double.class) {
			return n.doubleValue();
		}
		if (type == Short.class || type == short.class) {
			return n.shortValue();
		}
		if (type == BigDecimal.class) {
			return new BigDecimal(n.toString());
		}
		return v;
	}

	static void bind(PreparedStatement ps, int i, Object v) throws SQLException {
		if (v instanceof java.util.Date && !(v instanceof java.sql.Date) && !(v instanceof Timestamp)) {
			ps.setTimestamp(i, new Timestamp(((java.util.Date) v).getTime()));
		} else if (v instanceof java.util.Calendar) {
			ps.setTimestamp(i, new Timestamp(((java.util.Calendar) v).getTimeInMillis()));
		} else if (v instanceof Enum) {
			ps.setString(i, ((Enum<?>) v).name());
		} else {
			ps.setObject(i, v);
		}
	}
}
