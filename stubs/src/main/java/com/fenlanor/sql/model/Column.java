// Stand-in for the host program's column model.
package com.fenlanor.sql.model;

public class Column {

    private final String name;

    private final int type;

    private final boolean nullable;

    private final long size;

    private final int numberOfFractionalDigits;

    private final Entity parentEntity;

    /**
     * @param type a java.sql.Types code
     */
    public Column(String name, int type, boolean nullable, long size, int numberOfFractionalDigits, Entity parentEntity) {
        this.name = name;
        this.type = type;
        this.nullable = nullable;
        this.size = size;
        this.numberOfFractionalDigits = numberOfFractionalDigits;
        this.parentEntity = parentEntity;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isNullable() {
        return nullable;
    }

    public long getSize() {
        return size;
    }

    public int getNumberOfFractionalDigits() {
        return numberOfFractionalDigits;
    }

    public Entity getParentEntity() {
        return parentEntity;
    }

    public String toString() {
        return name;
    }
}
