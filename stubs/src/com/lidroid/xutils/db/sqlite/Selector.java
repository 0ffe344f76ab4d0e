// Stand-in for xUtils' query builder: one table per entity class, values passed as SQL parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
   final Class<?> entityType;
   String where = "";
   String orderBy = "";
   final List<String> args = new ArrayList<String>();

   Selector(Class<?> entityType) {
      this.entityType = entityType;
   }

   public static Selector from(Class<?> entityType) {
      return new Selector(entityType);
   }

   public Selector where(String column, String op, Object value) {
      where = " WHERE " + column + " " + op + " ?";
      args.clear();
      args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
      return this;
   }

   public Selector orderBy(String column, boolean desc) {
      orderBy = " ORDER BY " + column + (desc ? " DESC" : " ASC");
      return this;
   }

   public Class<?> getEntityType() {
      return entityType;
   }

   public String[] getArgs() {
      return args.toArray(new String[0]);
   }

   @Override
   public String toString() {
      // Table name here is the simple class name; xUtils would take a @Table annotation's name
      // first.
      return "SELECT * FROM " + entityType.getSimpleName() + where + orderBy;
   }
}
