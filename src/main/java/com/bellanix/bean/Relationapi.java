package com.bellanix.bean;

/**
 * A relation (father, mother, ...) as GET /relation lists it; the relation spinner shows its name.
 */
public class Relationapi {
    private String id, name;

    public Relationapi(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
