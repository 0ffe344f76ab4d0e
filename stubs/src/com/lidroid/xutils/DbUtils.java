// Stand-in for xUtils' DbUtils: keeps entities in SQLite, a table per class and a column per field, the field "id" as key.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
   final SQLiteDatabase db;

   DbUtils(SQLiteDatabase db) {
      this.db = db;
   }

   public static DbUtils create(Context context, String dbName) {
      // Each call opens a new wrapper, where xUtils keeps one instance per database.
      return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
   }

   static String sqlType(Class<?> t) {
      if (t == String.class) {
         return "TEXT";
      } else if (t == int.class || t == Integer.class || t == long.class || t == Long.class
            || t == boolean.class || t == Boolean.class) {
         return "INTEGER";
      } else if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
         return "REAL";
      }
      // Other field types give null, so columns skips them and they are never stored; xUtils also
      // maps types such as Date and byte[].
      return null;
   }

   static List<Field> columns(Class<?> type) {
      List<Field> fields = new ArrayList<Field>();
      for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
         for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && sqlType(f.getType()) != null) {
               f.setAccessible(true);
               fields.add(f);
            }
         }
      }
      return fields;
   }

   String table(Class<?> type) {
      StringBuilder sql = new StringBuilder();
      for (Field f : columns(type)) {
         sql.append(sql.length() == 0 ? "" : ", ").append(f.getName()).append(' ').append(sqlType(f.getType()))
               .append(f.getName().equals("id") ? " PRIMARY KEY" : "");
      }
      // The table is named by the simple class name, so classes of the same name in two packages
      // share one table; xUtils uses the full class name with dots turned to underscores.
      db.execSQL("CREATE TABLE IF NOT EXISTS " + type.getSimpleName() + " (" + sql + ")");
      return type.getSimpleName();
   }

   static Object idOf(Object entity) throws Exception {
      for (Field f : columns(entity.getClass())) {
         if (f.getName().equals("id")) {
            return f.get(entity);
         }
      }
      throw new IllegalArgumentException("no id field in " + entity.getClass());
   }

   public void save(Object entity) throws DbException {
      try {
         List<Field> fields = columns(entity.getClass());
         Object[] values = new Object[fields.size()];
         StringBuilder names = new StringBuilder();
         StringBuilder marks = new StringBuilder();
         for (int i = 0; i < values.length; i++) {
            values[i] = fields.get(i).get(entity);
            names.append(i == 0 ? "" : ", ").append(fields.get(i).getName());
            marks.append(i == 0 ? "?" : ", ?");
         }
         db.execSQL("INSERT INTO " + table(entity.getClass()) + " (" + names + ") VALUES (" + marks + ")", values);
      } catch (Exception e) {
         throw new DbException(e);
      }
   }

   public void saveAll(List<?> entities) throws DbException {
      db.beginTransaction();
      try {
         for (Object entity : entities) {
            save(entity);
         }
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }
   }

   public void update(Object entity) throws DbException {
      try {
         List<Field> fields = columns(entity.getClass());
         Object[] values = new Object[fields.size() + 1];
         StringBuilder sets = new StringBuilder();
         for (int i = 0; i < fields.size(); i++) {
            values[i] = fields.get(i).get(entity);
            sets.append(i == 0 ? "" : ", ").append(fields.get(i).getName()).append(" = ?");
         }
         values[fields.size()] = idOf(entity);
         db.execSQL("UPDATE " + table(entity.getClass()) + " SET " + sets + " WHERE id = ?", values);
      } catch (Exception e) {
         throw new DbException(e);
      }
   }

   public void deleteAll(Class<?> type) throws DbException {
      try {
         db.execSQL("DELETE FROM " + table(type));
      } catch (Exception e) {
         throw new DbException(e);
      }
   }

   public void deleteAll(List<?> entities) throws DbException {
      try {
         for (Object entity : entities) {
            db.execSQL("DELETE FROM " + table(entity.getClass()) + " WHERE id = ?", new Object[] { idOf(entity) });
         }
      } catch (Exception e) {
         throw new DbException(e);
      }
   }

   public void delete(Object entity) throws DbException {
      deleteAll(java.util.Collections.singletonList(entity));
   }

   public <T> List<T> findAll(Class<T> type) throws DbException {
      return findAll(Selector.from(type));
   }

   @SuppressWarnings("unchecked")
   public <T> List<T> findAll(Selector selector) throws DbException {
      List<T> result = new ArrayList<T>();
      Class<?> type = selector.getEntityType();
      try {
         table(type);
         List<Field> fields = columns(type);
         Constructor<?> constructor = type.getDeclaredConstructor();
         constructor.setAccessible(true);
         Cursor c = db.rawQuery(selector.toString(), selector.getArgs());
         try {
            while (c.moveToNext()) {
               Object entity = constructor.newInstance();
               for (Field f : fields) {
                  int i = c.getColumnIndex(f.getName());
                  if (i >= 0 && !c.isNull(i)) {
                     f.set(entity, read(c, i, f.getType()));
                  }
               }
               result.add((T) entity);
            }
         } finally {
            c.close();
         }
      } catch (Exception e) {
         throw new DbException(e);
      }
      return result;
   }

   public <T> T findFirst(Selector selector) throws DbException {
      List<T> all = findAll(selector);
      // Every matching row is read before the first is taken, where xUtils limits the query to one
      // row.
      return all.isEmpty() ? null : all.get(0);
   }

   static Object read(Cursor c, int i, Class<?> t) {
      if (t == String.class) {
         return c.getString(i);
      } else if (t == boolean.class || t == Boolean.class) {
         return c.getInt(i) != 0;
      } else if (t == int.class || t == Integer.class) {
         return c.getInt(i);
      } else if (t == long.class || t == Long.class) {
         return c.getLong(i);
      } else if (t == float.class || t == Float.class) {
         return c.getFloat(i);
      }
      return c.getDouble(i);
   }
}
