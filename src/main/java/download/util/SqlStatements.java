/*
 * Builds parameterized SQL text for insert, update and delete statements, wrapping table and
 * column names in double quotes and writing a ? placeholder for each value. Values are never
 * inlined, so the caller binds them in placeholder order. The public append helpers write into a
 * StringBuilder the caller supplies and return it for chaining.
 */
package download.util;

public class SqlStatements {

    /**
     * Example: table t with keys a and b yields INSERT OR REPLACE INTO "t" ("a","b") VALUES (?,?).
     */
    public static String buildInsertOrReplace(String table, String[] keys, String[] values) {
        StringBuilder ret = new StringBuilder();

        //INSERT OR REPLACE INTO
        ret.append("INSERT OR REPLACE INTO ").append("\"" + table + "\"").append(" (");
        appendColumnList(ret, keys);

        //) VALUES (
        ret.append(") VALUES (");
        appendPlaceholders(ret, keys.length);

        //)
        ret.append(')');
        return ret.toString();
    }

    /**
     * prefix is copied as given, so it must hold the verb and any space that separates it from the
     * quoted table.
     */
    public static String buildInsert(String prefix, String table, String[] keys) {
        StringBuilder ret = new StringBuilder(prefix);
        ret.append('\"').append(table).append('\"').append(" (");
        appendColumnList(ret, keys);

        //) VALUES (
        ret.append(") VALUES (");
        appendPlaceholders(ret, keys.length);

        //)
        ret.append(')');
        return ret.toString();
    }

    public static String buildDelete(String table, String[] whereColumns) {
        String format = "\"" + table + "\"";
        StringBuilder ret = new StringBuilder("DELETE FROM ");
        ret.append(format);
        // With a null or empty whereColumns, no WHERE clause is added, so every row of the table
        // is deleted.
        if (whereColumns != null && whereColumns.length > 0) {
            ret.append(" WHERE ");
            appendQualifiedAssignments(ret, format, whereColumns);
        }
        return ret.toString();
    }

    /**
     * Bind the SET values first, then the WHERE values: keys a and b with where id give UPDATE "t"
     * SET "a"=?,"b"=? WHERE "t"."id"=?.
     */
    public static String buildUpdate(String table, String[] keys, String[] whereColumns) {
        String format = "\"" + table + "\"";
        StringBuilder ret = new StringBuilder("UPDATE ");
        ret.append(format);
        ret.append(" SET ");
        appendAssignments(ret, keys);

        if (whereColumns != null && whereColumns.length > 0) {
            ret.append(" WHERE ");
            appendQualifiedAssignments(ret, format, whereColumns);
        }
        return ret.toString();
    }

    /**
     * n = 3 writes ?,?,? and an n of 0 or less writes nothing.
     */
    public static StringBuilder appendPlaceholders(StringBuilder builder, int n) {
        for (int i = 0; i < n; i++) {
            if (i < n - 1) {
                builder.append("?,");
            } else {
                builder.append('?');
            }
        }
        return builder;
    }

    /**
     * table is appended as given, so callers pass it already quoted, as buildDelete and
     * buildUpdate do.
     */
    public static StringBuilder appendQualifiedColumn(StringBuilder builder, String table, String column) {
        builder.append(table)
                .append(".\"")
                .append(column)
                .append('"');
        return builder;
    }

    public static StringBuilder appendQuoted(StringBuilder builder, String key) {
        builder.append('"')
                .append(key)
                .append('"');
        return builder;
    }

    public static StringBuilder appendQualifiedAssignments(StringBuilder sb, String table,
                                                           String[] where) {

        for (int i = 0; i < where.length; i++) {
            appendQualifiedColumn(sb, table, where[i]).append("=?");
            if (i < where.length - 1) {
                sb.append(" AND ");
            }
        }
        return sb;
    }


    /**
     * keys must be non-null; each name is quoted, and the names are separated by commas with no
     * spaces.
     */
    public static StringBuilder appendColumnList(StringBuilder builder, String[] keys) {
        int count = keys.length;
        for (int i = 0; i < count; i++) {
            builder.append('"').append(keys[i]).append('"');
            if (i < count - 1) {
                builder.append(',');
            }
        }
        return builder;
    }

    /**
     * "key1"=?,"key2"=?
     */
    public static StringBuilder appendAssignments(StringBuilder sb, String[] keys) {
        for (int i = 0; i < keys.length; i++) {
            appendQuoted(sb, keys[i]).append("=?");
            if (i < keys.length - 1) {
                sb.append(',');
            }
        }
        return sb;
    }

}
