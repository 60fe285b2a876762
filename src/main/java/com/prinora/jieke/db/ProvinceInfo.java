/*
 * Immutable pair of a province name and its proSort value, the key the city query filters on.
 */
package com.prinora.jieke.db;

public class ProvinceInfo {
    private final String proName;
    private final int proSort;

    public ProvinceInfo(String proName, int proSort) {
        this.proName = proName;
        this.proSort = proSort;
    }

    public String getProName() {
        return proName;
    }

    public int getProSort() {
        return proSort;
    }
}
