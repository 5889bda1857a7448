/*
 * Stand-in for the modified greenDAO this app was built with (de.greenrobot.dao), written from
 * this app's callers; not the real library.
 */
package de.greenrobot.dao.query;

import de.greenrobot.dao.Property;

import java.util.List;

/** A piece of a WHERE clause and the values it binds. */
public interface WhereCondition {

    void appendTo(StringBuilder builder, QueryBuilder<?> query);

    void appendValuesTo(List<Object> values);

    /** Raw SQL, taken as it is. */
    public static class StringCondition implements WhereCondition {
        protected final String string;
        protected final Object[] values;

        public StringCondition(String string, Object... values) {
            this.string = string;
            this.values = values;
        }

        @Override
        public void appendTo(StringBuilder builder, QueryBuilder<?> query) {
            builder.append(string);
        }

        @Override
        public void appendValuesTo(List<Object> values) {
            for (Object value : this.values) {
                values.add(value);
            }
        }
    }

    /** A column compared with a value, qualified by the table it belongs to in the query. */
    public static class PropertyCondition implements WhereCondition {
        protected final Property property;
        protected final String op;
        protected final Object[] values;

        public PropertyCondition(Property property, String op, Object... values) {
            this.property = property;
            this.op = op;
            this.values = values;
        }

        @Override
        public void appendTo(StringBuilder builder, QueryBuilder<?> query) {
            builder.append(query.qualify(property)).append(op);
        }

        @Override
        public void appendValuesTo(List<Object> values) {
            for (Object value : this.values) {
                // Only a Boolean becomes a number here; greenDAO also turns a Date into epoch
                // milliseconds.
                if (value instanceof Boolean) {
                    value = ((Boolean) value) ? 1 : 0;
                }
                values.add(value);
            }
        }
    }

    /** Conditions joined by AND or OR, in brackets. */
    public static class CombinedCondition implements WhereCondition {
        protected final String op;
        protected final WhereCondition[] conditions;

        public CombinedCondition(String op, WhereCondition... conditions) {
            this.op = op;
            this.conditions = conditions;
        }

        @Override
        public void appendTo(StringBuilder builder, QueryBuilder<?> query) {
            builder.append('(');
            for (int i = 0; i < conditions.length; i++) {
                if (i > 0) {
                    builder.append(op);
                }
                conditions[i].appendTo(builder, query);
            }
            builder.append(')');
        }

        @Override
        public void appendValuesTo(List<Object> values) {
            for (WhereCondition condition : conditions) {
                condition.appendValuesTo(values);
            }
        }
    }
}
