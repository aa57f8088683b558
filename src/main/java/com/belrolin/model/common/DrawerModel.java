package com.belrolin.model.common;

/**
 * A drawer entry: its label and the id DashboardActivity dispatches on.
 */
public class DrawerModel {

    private String name;
    private int id;

    public DrawerModel(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
